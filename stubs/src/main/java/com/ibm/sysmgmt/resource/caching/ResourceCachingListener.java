// Stand-in for the management server's API (a host program that cannot be had here): the members the plug-in calls.
package com.ibm.sysmgmt.resource.caching;

import com.ibm.sysmgmt.resource.collection.RelationshipInstance;
import com.ibm.sysmgmt.resource.collection.ResourceInstance;

/** Told of changes to the cached resources that its criteria select. */
public interface ResourceCachingListener
{
    public void resourcesAdded(ResourceInstance[] resources);

    public void relationshipsAdded(RelationshipInstance[] relationships);

    public void resourcesChanged(ResourceInstance[] oldResources, ResourceInstance[] newResources);

    public void relationshipsChanged(RelationshipInstance[] oldRelationships, RelationshipInstance[] newRelationships);

    public void resourcesRemoved(ResourceInstance[] resources);

    public void relationshipsRemoved(RelationshipInstance[] relationships);
}
