// Stand-in for the management server's API (a host program that cannot be had here): the members the plug-in calls.
package com.ibm.usmi.services.localsystem;

import java.util.List;

/** Lists the server's components and their activation, and takes activation extensions. */
public interface IComponentActivationService
{
    public List<IDirectorComponent> getAll();

    public void registerExternalExtension(String name, IExternalActivationExt extension);
}
