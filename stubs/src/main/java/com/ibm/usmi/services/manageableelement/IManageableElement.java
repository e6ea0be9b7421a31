// Stand-in for the management server's API (a host program that cannot be had here): the members the plug-in calls.
package com.ibm.usmi.services.manageableelement;

import com.ibm.sysmgmt.resource.collection.Property;

import java.util.Locale;

/** A managed resource. */
public interface IManageableElement
{
    public String getGUID();

    public long getObjectID();

    public String getResourceType();

    /** The property, or null when the element has none of that name. */
    public Property getProperty(String name, Locale locale);
}
