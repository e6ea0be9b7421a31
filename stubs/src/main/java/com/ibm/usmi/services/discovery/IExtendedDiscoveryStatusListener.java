// Stand-in for the management server's API (a host program that cannot be had here): the members the plug-in calls.
package com.ibm.usmi.services.discovery;

import com.ibm.sysmgmt.resource.collection.ResourceCollectionStatus;

/** Told how a discovery or query of an endpoint goes. */
public interface IExtendedDiscoveryStatusListener
{
    public void discoveryComplete(String discoveryIdentifier, ResourceCollectionStatus status);

    public void discoveryProgressUpdate(String discoveryIdentifier, ResourceCollectionStatus status);
}
