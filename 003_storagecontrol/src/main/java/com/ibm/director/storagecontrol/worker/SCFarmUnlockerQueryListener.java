/*
 * Lets a worker thread block until an asynchronous lite query on an endpoint finishes. The
 * endpoint calls discoveryComplete, which stores the final status and then sets the volatile flag.
 * Meanwhile waitForCompletion polls that flag every five seconds and then logs whether the status
 * reports a timeout. Progress updates are ignored. An instance can signal completion only once,
 * because nothing resets the flag.
 */
package com.ibm.director.storagecontrol.worker;

import com.ibm.sysmgmt.resource.collection.ResourceCollectionStatus;
import com.ibm.sysmgmt.utils.Copyright;
import com.ibm.usmi.services.discovery.IExtendedDiscoveryStatusListener;

import java.util.logging.Level;
import java.util.logging.Logger;

//This is to get the thread blocked for a while until the lite query is completed
@Copyright("\n\nLicensed Materials - Property of IBM\n\n"
		+ "(C) Copyright IBM Corp. 2013 All Rights Reserved.\n\n"
		+ "US Government Users Restricted Rights - Use, duplication or\n"
		+ "disclosure restricted by GSA ADP Schedule Contract with\n"
		+ "IBM Corp.\n\n\n")
public class SCFarmUnlockerQueryListener implements IExtendedDiscoveryStatusListener {
    private static final Logger logger =
        Logger.getLogger("com.ibm.director.storagecontrol");
    
    private static final String CLASSNAME = SCFarmUnlockerQueryListener.class.getName();

    /**
     * Poll interval in milliseconds; a query that finishes just after a check can wait up to five
     * more seconds before being noticed.
     */
    private static final long SLEEP_INTERVAL = 5000;
    
    /**
     * Set from the discovery callback thread, after status, and read by the waiting thread; it is
     * volatile, so the waiter sees it and the status stored before it.
     */
    public volatile boolean discoveryComplete = false;
    
    /**
     * Not volatile; it is visible to the waiting thread only because it is written before the
     * volatile flag.
     */
    ResourceCollectionStatus status = null;
    
    public void discoveryComplete(String discoveryIdentifier,
            ResourceCollectionStatus status) {
        final String METHOD = "discoveryComplete";
            
        if(logger.isLoggable(Level.FINEST)) {
            logger.logp(
                Level.FINEST,
                CLASSNAME,
                METHOD,
                "[SC Farm Unlocker] Lite query completed with status: " + 
                status.getOverallStatus() + " " + status.getOverallStatusString());
        }
        // Must be assigned before the flag is set; reversing the two lines could let the waiter
        // read a null status.
        this.status = status;            
        discoveryComplete = true;
    }

    public void discoveryProgressUpdate(String discoveryIdentifier,
            ResourceCollectionStatus status) {
        // No-op            
    }
    
    /**
     * Has no timeout. An interrupt is logged and the loop keeps sleeping, so interrupting the
     * thread does not end the wait.
     */
    public void waitForCompletion() {
        final String METHOD = "waitForCompletion"; 
        
        while (discoveryComplete == false) {    
            try {             
                Thread.sleep(SLEEP_INTERVAL);            
            } catch(InterruptedException ie) {
                logger.logp(Level.SEVERE, CLASSNAME, METHOD,
                    "Thread was interrupted while sleeping: " + ie.getMessage()
                    , ie);
            }                
        }
        
        // overall status 10 means the discovery timed out
        if (status.getOverallStatus() == 10)
        {
            logger.logp(Level.WARNING, CLASSNAME, METHOD, 
                "Timed out while waiting for extended discovery completion.");         
        } 
        else {
            if(logger.isLoggable(Level.FINEST)) {
                logger.logp(Level.FINEST, CLASSNAME, METHOD, 
                    "Done waiting for extended discovery completion.");
            } 
        }        
    }
    
    /**
     * Null until discoveryComplete has run; callers read it after waitForCompletion returns.
     */
    public ResourceCollectionStatus getResult() {
        return status;
    }
}
