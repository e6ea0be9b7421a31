// Stand-in for the management server's API (a host program that cannot be had here): the members the plug-in calls.
package com.ibm.usmi.services.discovery;

/** Told how a discovery goes; result 4 means it timed out. */
public interface IDiscoveryStatusListener
{
    public void discoveryComplete(String discoveryIdentifier, int result);

    public void discoveryProgressUpdate(String discoveryIdentifier, int progressPercent);
}
