// Stand-in for the management server's API (a host program that cannot be had here): the members the plug-in calls.
package com.ibm.sysmgmt.resource.caching;

import com.ibm.sysmgmt.resource.collection.RelationshipInstance;
import com.ibm.sysmgmt.resource.collection.ResourceInstance;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.sysmgmt.resource.collection.ResourceReference;

/** The host's cache of managed resources and their relationships. */
public interface ResourceCachingService
{
    public void registerListener(ResourceCachingListener listener, ResourceListCriteria criteria, int depth) throws ResourceCachingException;

    public ResourceInstance[] getResources(ResourceListCriteria criteria) throws ResourceCachingException;

    public ResourceInstance[] getResources(ResourceReference[] references) throws ResourceCachingException;

    public RelationshipInstance[] getRelationships(String relationshipType, String sourceType, String targetType) throws ResourceCachingException;

    public void removeRelationship(String relationshipId) throws ResourceCachingException;
}
