// Stand-in for the management server's API (a host program that cannot be had here): the members the plug-in calls.
package com.ibm.usmi.services.localsystem;

/** A component of the management server that can be activated. */
public interface IDirectorComponent
{
    public enum ComponentState
    {
        Activated, Deactivated
    }

    public String getComponentID();

    public ComponentState getComponentState();
}
