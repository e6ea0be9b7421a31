// Stand-in for the management server's API (a host program that cannot be had here): the members the plug-in calls.
package com.ibm.sysmgmt.resource.collection;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Resources that any of its filters selects. */
public class ResourceListCriteria
{
    private final List<ResourceFilter> filters = new ArrayList<ResourceFilter>();

    public void addResourceFilter(ResourceFilter filter)
    {
        filters.add(filter);
    }

    public boolean matches(String type, Map<String, Object> properties)
    {
        for (ResourceFilter filter : filters)
        {
            if (filter.matches(type, properties))
            {
                return true;
            }
        }
        return false;
    }
}
