// Stand-in for the management server's API (a host program that cannot be had here): the members the plug-in calls.
package com.ibm.sysmgmt.resource.collection;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Resources that any of its list criteria selects. */
public class ResourceCollectionCriteria
{
    private final List<ResourceListCriteria> lists = new ArrayList<ResourceListCriteria>();

    public void addResourceListCriteria(ResourceListCriteria criteria)
    {
        lists.add(criteria);
    }

    public boolean matches(String type, Map<String, Object> properties)
    {
        for (ResourceListCriteria criteria : lists)
        {
            if (criteria.matches(type, properties))
            {
                return true;
            }
        }
        return false;
    }
}
