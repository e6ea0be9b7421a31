// Stand-in for the storage-control server's client API (that server commands other machines and cannot be had here).
package com.ibm.tpc.disk.api;

import java.io.Serializable;

/** The API version the disk manager of the storage-control server reports. */
public class DiskVersion implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String version;

    public DiskVersion(String version)
    {
        this.version = version;
    }

    public String getVersion()
    {
        return version;
    }

    public String toString()
    {
        return version;
    }
}
