// Stand-in for the management server's API (a host program that cannot be had here): the members the plug-in calls.
package com.ibm.sysmgmt.resource.caching;

public class ResourceCachingException extends Exception
{
    private static final long serialVersionUID = 1L;

    public ResourceCachingException(String message)
    {
        super(message);
    }
}
