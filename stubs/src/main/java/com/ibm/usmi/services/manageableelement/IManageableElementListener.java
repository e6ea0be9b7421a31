// Stand-in for the management server's API (a host program that cannot be had here): the members the plug-in calls.
package com.ibm.usmi.services.manageableelement;

/** Told when elements that its criteria select are created, deleted or changed. */
public interface IManageableElementListener
{
    public void manageableElementCreated(ManageableElementEvent event);

    public void manageableElementDeleted(ManageableElementEvent event);

    public void manageableElementPropertiesChanged(ManageableElementEvent event);
}
