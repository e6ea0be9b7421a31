// Stand-in for the management server's API (a host program that cannot be had here): the members the plug-in calls.
package com.ibm.sysmgmt.resource.collection;

import java.util.Map;

/** A snapshot of one cached resource. */
public class ResourceInstance
{
    private final String resourceId;
    private final String resourceName;
    private final String resourceType;
    private final Map<String, Object> properties;

    public ResourceInstance(String resourceId, String resourceName, String resourceType, Map<String, Object> properties)
    {
        this.resourceId = resourceId;
        this.resourceName = resourceName;
        this.resourceType = resourceType;
        this.properties = properties;
    }

    public String getResourceId()
    {
        return resourceId;
    }

    public String getResourceName()
    {
        return resourceName;
    }

    public String getResourceType()
    {
        return resourceType;
    }

    public Property getProperty(String name)
    {
        return properties.containsKey(name) ? new Property(properties.get(name)) : null;
    }

    public String toString()
    {
        return resourceType + " " + resourceName + " (" + resourceId + ")";
    }
}
