package com.ibm.tpc.server.guireq.topology.views;

/**
 * Turns the status propagated to a repository row into the status a topology viewer shows.
 */
public class ViewerEntityPopulator
{
    public static final int STATUS_UNKNOWN = 0;
    public static final int STATUS_NORMAL = 1;
    public static final int STATUS_WARNING = 2;
    public static final int STATUS_CRITICAL = 3;

    /**
     * A row's propagated status is 0 when all is well, 1 for a warning and 2 or more for an
     * error; null or a negative value means nothing is known.
     */
    public int translateStatus(Integer propagatedStatus)
    {
        // Tested before the switch so that a negative value does not reach the default case and
        // show as critical.
        if (propagatedStatus == null || propagatedStatus.intValue() < 0)
        {
            return STATUS_UNKNOWN;
        }
        switch (propagatedStatus.intValue())
        {
            case 0:
                return STATUS_NORMAL;
            case 1:
                return STATUS_WARNING;
            // Every value of 2 or more lands here, so a status above 2 shows as critical, never as
            // unknown.
            default:
                return STATUS_CRITICAL;
        }
    }
}
