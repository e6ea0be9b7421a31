// Stand-in for the management server's API (a host program that cannot be had here): the members the plug-in calls.
package com.ibm.sysmgmt.resource.collection;

/** A cached relationship from one resource to another. */
public class RelationshipInstance
{
    private final String relationshipId;
    private final ResourceReference targetReference;

    public RelationshipInstance(String relationshipId, ResourceReference targetReference)
    {
        this.relationshipId = relationshipId;
        this.targetReference = targetReference;
    }

    public String getRelationshipId()
    {
        return relationshipId;
    }

    public ResourceReference getTargetReference()
    {
        return targetReference;
    }
}
