// Stand-in for the storage-control server's client API (that server commands other machines and cannot be had here).
package com.syrerio.sanmgmt.middleware.data;

/** The storage-control server refused the caller. */
public class NotAuthorizedException extends Exception
{
    private static final long serialVersionUID = 1L;

    public NotAuthorizedException(String message)
    {
        super(message);
    }
}
