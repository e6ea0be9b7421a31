package com.ibm.director.storagecontrol;

import com.ibm.sysmgmt.resource.collection.ResourceCollectionStatus;
import com.ibm.sysmgmt.utils.Copyright;
import com.ibm.usmi.services.discovery.IExtendedDiscoveryStatusListener;

import java.util.logging.Level;
import java.util.logging.Logger;

/*
 * A class that implements the IExtendedDiscoveryStatusListener interface. It is used to determine
 * when an extended discovery has completed.
 * 
 */
@Copyright("\n\nLicensed Materials - Property of IBM\n" + 
           "\n" + 
           "(C) Copyright IBM Corp. 2012 All Rights Reserved.\n" + 
           "\n" + 
           "US Government Users Restricted Rights - Use, duplication or\n" + 
           "disclosure restricted by GSA ADP Schedule Contract with\n" + 
           "IBM Corp.\n" + 
           "\n" + 
           "\n")
public class FarmExtendedDiscoveryStatusListener implements IExtendedDiscoveryStatusListener
{
	private static final Logger logger = Logger.getLogger("com.ibm.director.storagecontrol");
	
	public static final String CLASSNAME = "FarmExtendedDiscoveryStatusListener";			// the class name
	public static final long SLEEP_INTERVAL = 5000; 											// number of milliseconds to sleep when waiting for discovery to complete (5 seconds)
	/**
	 * Set by the completion callback and polled by waitForCompletion; it is volatile, so the waiter
	 * sees the change and the status stored before it.
	 */
	public volatile boolean discoveryComplete = false;
	/**
	 * Stays null until discoveryComplete runs, so it is only read after the flag becomes true.
	 */
	ResourceCollectionStatus status = null;
	
	/*
	 * Callback method that will be called by Systems Director when extended discovery is complete.
	 * 
	 * @see com.ibm.usmi.services.discovery.IExtendedDiscoveryStatusListener#discoveryComplete(java.lang.String, com.ibm.sysmgmt.resource.collection.ResourceCollectionStatus)
	 */
	public void discoveryComplete(String discoveryIdentifier, ResourceCollectionStatus status){
		
		String methodName = "discoveryComplete";
		
		// status is dereferenced here, so a null status from the caller throws before the flag is
		// set and waiters keep polling.
		logger.logp(Level.FINEST, CLASSNAME, methodName, "Extended discovery completeed with status: " + status.getOverallStatus() + " " + status.getOverallStatusString());
		
		// set the result and the completion status
		this.status = status;
		// The status is stored before the flag so that a waiter that sees true can read status.
		discoveryComplete = true;						
	}

	/*
	 * Systems director calls this method to periodically give us status on how far along the extended discovery is. We log the results.
	 * 
	 * @see com.ibm.usmi.services.discovery.IExtendedDiscoveryStatusListener#discoveryProgressUpdate(java.lang.String, com.ibm.sysmgmt.resource.collection.ResourceCollectionStatus)
	 */
	public void discoveryProgressUpdate(String discoveryIdentifier, ResourceCollectionStatus status){
		
		String methodName = "discoveryProgressUpdate";
		
		logger.logp(Level.FINEST, CLASSNAME, methodName, "Extended discovery progress update: " + status.getOverallPercentComplete() + "%");
	}
	
	// method to wait until discoveryComplete is true to return
	public void waitForCompletion() {
		
		String methodName = "waitForCompletion";
		
		// loop (sleeping) while waiting for discoveryComplete to be true
		while(discoveryComplete == false){
			// An interrupt is logged and the wait carries on; the loop only ends when the
			// completion callback runs.
			try {
				Thread.sleep(SLEEP_INTERVAL);
			} catch (InterruptedException ie) {
				logger.logp(Level.SEVERE, CLASSNAME, methodName, "Thread was interrupted while sleeping: ", ie);
			}
		}
		
		// see if the discovery completed with a timeout (overall status 10)
		if(status.getOverallStatus() == 10) {
			// Overall status 10 is treated as a timeout; every other value is logged as normal
			// completion.
			logger.logp(Level.WARNING, CLASSNAME, methodName, "Timed out while waiting for extended discovery completion.");
		} else {
			logger.logp(Level.FINEST, CLASSNAME, methodName, "Done waiting for extended discovery completion.");
		}
	}
}
