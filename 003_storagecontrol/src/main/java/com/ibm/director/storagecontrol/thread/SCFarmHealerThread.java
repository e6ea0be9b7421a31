/*
 * Handles recovery of the farm object on a worker thread built on SCFarmWorkerThread, whose
 * services it passes straight to the superclass. run logs a warning, calls the inherited execute,
 * then runs an SCFarmInventoryCollector and appends that collector's status code to the inherited
 * status collection.
 */
package com.ibm.director.storagecontrol.thread;

import com.ibm.director.storagecontrol.worker.SCFarmInventoryCollector;
import com.ibm.director.storagecontrol.worker.SCFarmWorkerThread;
import com.ibm.lwi.security.interfaces.IEncryptionServices;
import com.ibm.sysmgmt.resource.caching.ResourceCachingService;
import com.ibm.usmi.services.discovery.IDiscoveryService;
import com.ibm.usmi.services.manageableelement.IManageableElementService;

import java.util.logging.Level;

/**
 * Worker Thread to recover farm upon deletion
 */

public class SCFarmHealerThread extends SCFarmWorkerThread
{

    public SCFarmHealerThread(IManageableElementService meService, ResourceCachingService rcsService, IEncryptionServices encryptService, IDiscoveryService discoveryService)
    {
        super(meService, rcsService, encryptService, discoveryService);       
    }

    /**
     * Hides the inherited CLASSNAME so this thread's log records carry its own class name;
     * SCFarmInitThread declares none and logs under the inherited one.
     */
    protected final static String CLASSNAME = SCFarmHealerThread.class.getName();

    /**
     * Recreates the farm and then collects its inventory.
     */

    @Override
    public void run()
    {
        final String METHOD = "run";
        if (logger.isLoggable(Level.FINER))
        {
            logger.entering(CLASSNAME, METHOD);
        }

        // Logged at WARNING with no level check, so it shows under default logging.
        logger.logp(Level.WARNING, CLASSNAME, METHOD, "Storage Control detected the removal of the farm object and automatically recreated it.");
        execute();
        
        // The inventory collector runs after execute whatever execute did, since run checks no
        // outcome in between.
        SCFarmInventoryCollector scFarmInventoryCollector = new SCFarmInventoryCollector();
        int invStatus = scFarmInventoryCollector.execute();
        status.add(invStatus);        

        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(CLASSNAME, METHOD);
        }
    }

}
