// Stand-in for the management server's API (a host program that cannot be had here): the members the plug-in calls.
package com.ibm.sysmgmt.resource.collection;

/** How a collection (discovery or query) ended: overall status 0 is done, 10 is timed out. */
public class ResourceCollectionStatus
{
    private final int overallStatus;
    private final String overallStatusString;
    private final int overallPercentComplete;

    public ResourceCollectionStatus(int overallStatus, String overallStatusString, int overallPercentComplete)
    {
        this.overallStatus = overallStatus;
        this.overallStatusString = overallStatusString;
        this.overallPercentComplete = overallPercentComplete;
    }

    public int getOverallStatus()
    {
        return overallStatus;
    }

    public String getOverallStatusString()
    {
        return overallStatusString;
    }

    public int getOverallPercentComplete()
    {
        return overallPercentComplete;
    }

    public String toString()
    {
        return overallStatus + " " + overallStatusString;
    }
}
