// Stand-in for the management server's API (a host program that cannot be had here): the members the plug-in calls.
package com.ibm.sysmgmt.resource.collection;

/** Points at a cached resource by its id. */
public class ResourceReference
{
    private final String resourceId;

    public ResourceReference(String resourceId)
    {
        this.resourceId = resourceId;
    }

    public String getResourceId()
    {
        return resourceId;
    }
}
