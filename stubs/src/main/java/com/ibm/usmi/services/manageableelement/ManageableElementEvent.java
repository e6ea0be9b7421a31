// Stand-in for the management server's API (a host program that cannot be had here): the members the plug-in calls.
package com.ibm.usmi.services.manageableelement;

/** A change to a managed element. */
public class ManageableElementEvent
{
    private final IManageableElement element;

    public ManageableElementEvent(IManageableElement element)
    {
        this.element = element;
    }

    public IManageableElement getElement()
    {
        return element;
    }
}
