package com.ibm.tpc.perf;

/**
 * A performance sample time: the instant in milliseconds since the epoch and the offset of the
 * node's time zone at that instant, in milliseconds.
 */
public class PerfTimestamp
{
    private final long time;
    /**
     * Milliseconds east of UTC. Two hours east is 7200000, and a zone west of UTC is negative.
     */
    private final int zoneOffset;

    public PerfTimestamp(long time, int zoneOffset)
    {
        this.time = time;
        this.zoneOffset = zoneOffset;
    }

    public long getTime()
    {
        return time;
    }

    public int getZoneOffset()
    {
        return zoneOffset;
    }

    public String toString()
    {
        return time + "@" + zoneOffset;
    }
}
