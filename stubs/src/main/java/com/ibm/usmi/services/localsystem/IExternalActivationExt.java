// Stand-in for the management server's API (a host program that cannot be had here): the members the plug-in calls.
package com.ibm.usmi.services.localsystem;

/** An extension that the activation service calls when its component is activated or deactivated. */
public interface IExternalActivationExt
{
    public IDirectorComponent.ComponentState activate();

    public IDirectorComponent.ComponentState deactivate();
}
