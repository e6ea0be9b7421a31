package com.ibm.director.storagecontrol;

import com.ibm.sysmgmt.utils.Copyright;
import com.ibm.usmi.services.discovery.IDiscoveryStatusListener;

import java.util.logging.Level;
import java.util.logging.Logger;

/*
 * A class that implements the IDiscoveryStatusListener interface. It is used to determine
 * when a discovery has completed.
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
public class FarmDiscoveryStatusListener implements IDiscoveryStatusListener
{
	private static final Logger logger = Logger.getLogger("com.ibm.director.storagecontrol");
	
	public static final String CLASSNAME = "FarmDiscoveryStatusListener";							// the class name
	public static final long SLEEP_INTERVAL = 5000; 												// number of milliseconds to sleep when waiting for discovery to complete (5 seconds)
	
	/**
	 * Written by the discovery callback and read by waitForCompletion; it is only meaningful once
	 * discoveryComplete is true.
	 */
	public int result;
	/**
	 * Polled by waitForCompletion from another thread; it is volatile, so the waiting thread sees
	 * the change and the result stored before it.
	 */
	public volatile boolean discoveryComplete = false;
	
	/*
	 * Callback method that will be called by Systems Director when discovery is complete.
	 * 
	 * @see com.ibm.usmi.services.discovery.IDiscoveryStatusListener#discoveryComplete(java.lang.String, int)
	 */
	public void discoveryComplete(String discoveryIdentifier, int result){
		
		String methodName = "discoveryComplete";
		
		logger.logp(Level.FINEST, CLASSNAME, methodName, "Discovery Completed with result: " + result);
		
		// set the result and the completion status
		this.result = result;
		// The flag is set after result so a waiter that sees true also finds the result already
		// stored.
		discoveryComplete = true;						
	}

	/*
	 * Systems director calls this method to periodically give us status on how far along the discovery is. We are not currently 
	 * taking any actions based on what is returned.
	 * 
	 * @see com.ibm.usmi.services.discovery.IDiscoveryStatusListener#discoveryProgressUpdate(java.lang.String, int)
	 */
	public void discoveryProgressUpdate(String discoveryIdentifier, int progressPercent){
		
		String methodName = "discoveryProgressUpdate";
		
		logger.logp(Level.FINEST, CLASSNAME, methodName, "Discovery progress update: " + progressPercent + "%");
	}
	
	// method to wait until discoveryComplete is true to return
	public void waitForCompletion() {
		
		String methodName = "waitForCompletion";
		
		// loop (sleeping) while waiting for discoveryComplete to be true
		while(discoveryComplete == false){
			// An interrupt is only logged and the loop keeps polling, so waitForCompletion returns
			// only after discoveryComplete is called; there is no timeout here.
			try {
				// Completion is noticed up to SLEEP_INTERVAL late, so each wait adds up to 5
				// seconds after discovery finishes.
				Thread.sleep(SLEEP_INTERVAL);
			} catch (InterruptedException ie) {
				logger.logp(Level.INFO, CLASSNAME, methodName, "Thread was interrupted while sleeping: ", ie);
			}
		}
		
		// see if the discovery completed with a timeout (result code 4)
		if(result == 4) {
			// Result code 4 is treated as a timeout; any other code takes the normal path without
			// further checks.
			logger.logp(Level.WARNING, CLASSNAME, methodName, "Timed out while waiting for completion.");
		} else {
			logger.logp(Level.FINEST, CLASSNAME, methodName, "Done waiting for completion.");
		}
	}
}
