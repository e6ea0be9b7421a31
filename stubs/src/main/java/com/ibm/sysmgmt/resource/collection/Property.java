// Stand-in for the management server's API (a host program that cannot be had here): the members the plug-in calls.
package com.ibm.sysmgmt.resource.collection;

/** A property value of a resource; array values are listed with commas as text. */
public class Property
{
    private final Object value;

    public Property(Object value)
    {
        this.value = value;
    }

    public Object getValueObject()
    {
        return value;
    }

    public String getValue()
    {
        return value instanceof String[] ? String.join(",", (String[]) value) : String.valueOf(value);
    }

    public String toString()
    {
        return getValue();
    }
}
