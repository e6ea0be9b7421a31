// Stand-in for the management server's API (a host program that cannot be had here): the members the plug-in calls.
package com.ibm.sysmgmt.utils;

/** A host service failed; the message says why. */
public class MessageException extends Exception
{
    private static final long serialVersionUID = 1L;

    public MessageException(String message)
    {
        super(message);
    }
}
