/*
 * Checks Storage Control status and then runs farm discovery, on a worker thread built on
 * SCFarmWorkerThread. run gets a status code from an SCStatusLoader built with the inherited
 * encryption service, records it in the inherited status collection, and calls the inherited
 * execute only when that code equals FARM_WORKER_STATUS_SUCCESS. Any other code logs a warning and
 * skips discovery.
 */
package com.ibm.director.storagecontrol.thread;

import com.ibm.director.storagecontrol.worker.SCFarmWorker;
import com.ibm.director.storagecontrol.worker.SCFarmWorkerThread;
import com.ibm.director.storagecontrol.worker.SCStatusLoader;
import com.ibm.lwi.security.interfaces.IEncryptionServices;
import com.ibm.sysmgmt.resource.caching.ResourceCachingService;
import com.ibm.usmi.services.discovery.IDiscoveryService;
import com.ibm.usmi.services.manageableelement.IManageableElementService;

import java.util.logging.Level;

/**
 * Worker Thread to check Storage Control status and perform farm discovery
 */
public class SCFarmInitThread extends SCFarmWorkerThread
{


    public SCFarmInitThread(IManageableElementService meService, ResourceCachingService rcsService, IEncryptionServices encryptService, IDiscoveryService discoveryService)
    {
        super(meService, rcsService, encryptService, discoveryService);
    }

    /**
     * This method is what the thread executes.
     */

    @Override
    public void run()
    {
        final String METHOD = "run";
        if (logger.isLoggable(Level.FINER))
        {
            logger.entering(CLASSNAME, METHOD);
        }
        
        SCStatusLoader scLoader = new SCStatusLoader(encryptService);
        int scStatus = scLoader.execute();
        // Recorded before the check, so a failing status stays in status even when discovery is
        // skipped.
        status.add(scStatus);
        
        if(scStatus == SCFarmWorker.FARM_WORKER_STATUS_SUCCESS){
            //only discover if SC is running
            execute();
        } else {
            // No exception is raised here; the warning and the recorded status code are the only
            // trace of the skip.
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "[TPC LifeCycle] Could not perform Storage Control discovery and unlock because the Storage Control was not online.");
        }

        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(CLASSNAME, METHOD);
        }
    }
}
