// Stand-in for the management server's API (a host program that cannot be had here): the members the plug-in calls.
package com.ibm.usmi.services.discovery;

/** Discovers resources of the given types at the given addresses, in the background. */
public interface IDiscoveryService
{
    public void discover(String[] addresses, String[] resourceTypes, IDiscoveryStatusListener listener);
}
