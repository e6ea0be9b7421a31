// Stand-in for the storage-control server's client API (that server commands other machines and cannot be had here).
package com.ibm.tpc.common.api;

/** The storage-control server could not be reached or failed the call. */
public class TPCRemoteException extends Exception
{
    private static final long serialVersionUID = 1L;

    public TPCRemoteException(String message)
    {
        super(message);
    }
}
