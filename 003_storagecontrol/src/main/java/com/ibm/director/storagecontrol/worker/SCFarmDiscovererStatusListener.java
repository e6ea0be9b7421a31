package com.ibm.director.storagecontrol.worker;

import com.ibm.sysmgmt.utils.Copyright;
import com.ibm.usmi.services.discovery.IDiscoveryStatusListener;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Listener used to get notifications from the discvoery service when the SCFarm ME  has been discovered
 */
@Copyright("\n\nLicensed Materials - Property of IBM\n\n(C) Copyright IBM Corp. 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nIBM Corp.\n\n\n")
public class SCFarmDiscovererStatusListener implements IDiscoveryStatusListener
{
	private static final Logger logger = Logger.getLogger("com.ibm.director.storagecontrol");
	private static final String CLASSNAME = SCFarmDiscovererStatusListener.class.getName();
	/**
	 * Poll interval in milliseconds for waitForCompletion.
	 */
	private static final long SLEEP_INTERVAL = 5000;
	/**
	 * Valid only after discoveryComplete has been called. Before that it is 0.
	 */
	private int result;
	private volatile boolean discoveryComplete = false;
	
	
	public void discoveryComplete( String discoveryIdentifier, int result )
    {
    	final String METHOD = "discoveryComplete"; //$NON-NLS-1$
    	if (logger.isLoggable(Level.FINEST))
        	logger.logp(Level.FINEST, CLASSNAME, METHOD, "Discovery Completed with result: " + result);
    	
    	this.result = result;
    	// Set after result, and volatile, so that a waiter seeing true finds the result already
    	// stored.
    	discoveryComplete = true;
    }

    public void discoveryProgressUpdate( String discoveryIdentifier, int progressPercent )
    {
    	//not used
    }


    public void waitForCompletion() {
    	final String METHOD = "waitForCompletion"; //$NON-NLS-1$
    	// There is no timeout: if discoveryComplete is never called, this loop never ends. An
    	// interrupt is logged and the wait simply goes on.
    	while (!discoveryComplete) {
    		try {
				Thread.sleep(SCFarmDiscovererStatusListener.SLEEP_INTERVAL);
			} catch (InterruptedException e) {
				logger.logp(Level.WARNING, CLASSNAME, METHOD , "Thread was interrupted while sleeping: ", e);
			}
    	}
    	
    	// result 4 means the discovery timed out
    	if (result == 4) {
    		logger.logp(Level.WARNING, CLASSNAME, METHOD , "Timed out while waiting for completion." );
    	} else {
    		if (logger.isLoggable(Level.FINEST))
    			logger.logp(Level.FINEST, CLASSNAME, METHOD, "Done waiting for completion.");
    	}
    	
    }
    
}
