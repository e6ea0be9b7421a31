// Stand-in for the management server's API (a host program that cannot be had here): the members the plug-in calls.
package com.ibm.director.services.etpc.datasource.common;

import standin.host.Host;

/** The host's data-source life-cycle code: collects inventory from the storage-control farm. */
public class DatasourceInventoryUtils
{
    public static final int INVENTORY_COLLECTED = 4;
    public static final int INVENTORY_FAILED = 8;

    /**
     * Collects the inventory of the local, unlocked storage-control farm from its server:
     * 4 when it does, 8 when there is no such farm or its server does not answer.
     */
    public int getFarmInventory()
    {
        Host host = Host.current();
        return host != null && host.collectLocalFarmInventory() ? INVENTORY_COLLECTED : INVENTORY_FAILED;
    }
}
