package com.ibm.director.storagecontrol.worker;

import com.ibm.sysmgmt.utils.Copyright;
import com.ibm.usmi.services.manageableelement.IManageableElementListener;
import com.ibm.usmi.services.manageableelement.ManageableElementEvent;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Listener used to get notifications from the manageable element service when the SCFarm ME has been added
 */

@Copyright("\n\nLicensed Materials - Property of IBM\n\n(C) Copyright IBM Corp. 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nIBM Corp.\n\n\n")
public class SCFarmDiscovererMEPListener implements IManageableElementListener
{
	private static final Logger logger = Logger.getLogger("com.ibm.director.storagecontrol");
	public static final String CLASSNAME =  SCFarmDiscovererMEPListener.class.getName();
	/**
	 * Poll interval in milliseconds. Timeouts are detected only in steps of this size.
	 */
	public static final long SLEEP_INTERVAL = 5000;
	/*
	 * The timeout for the thread to sleep and wait for the
	 * IME to come back...if this times out, then we don't have a
	 * farm and it will be logged as such.
	 */
	public static final long SLEEP_TIMEOUT = 120000;
	
	/*
	 * Used to track when the resources have been added.
	 * The default is false, so to start out....we haven't
	 * had any resources added and it will set the value to
	 * true when the callback is called.
	 */
	private volatile boolean elementCreated = false;
	
	
	/**
	 * Each discovery run needs a new instance. elementCreated is never reset, so a reused listener
	 * would report creation at once.
	 */
	public SCFarmDiscovererMEPListener() {
		
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.usmi.services.manageableelement.IManageableElementListener#manageableElementCreated(com.ibm.usmi.services.manageableelement.ManageableElementEvent)
	 * 
	 * This will catch if the ME for the SCFarm is created. If it is, then just log it and set the value to true.
	 * The thread waiting for the creation will check this value and then unregister the lsitener before exiting.
	 * 
	 */
	public void manageableElementCreated( ManageableElementEvent event ) 
	{
		final String METHOD = "manageableElementCreated";
		
		/*
		 * Even if there was an ME created for a node...we are ignoring it. The only ME which we care about is when
		 * the Storage Control farm is created.
		 */
		elementCreated = true;		

		if (logger.isLoggable(Level.INFO))
			logger.logp(Level.INFO, CLASSNAME, METHOD , "Storage Control Farm Manageable Element created.");	
	}

	public void manageableElementDeleted( ManageableElementEvent event ) 
	{ 
		//not interested in this
	}
	
	public void manageableElementPropertiesChanged( ManageableElementEvent event ) 
	{ 
		//not interested in this
	}
	
	public boolean waitForManageableElementCreation() {
		final String METHOD = "waitForManageableElementCreation";
		
		// Counts only the time slept, not wall-clock time. With 5000 ms steps and a 120000 ms
		// limit, the loop sleeps at most 24 times.
		long runtime = 0;
		/*
		 * Here we wait for our farm to be discovered...
		 * 
		 * We are going to time out after 120 seconds...
		 */
		while (!elementCreated && runtime < SCFarmDiscovererMEPListener.SLEEP_TIMEOUT ) {
			try {
				Thread.sleep( SCFarmDiscovererMEPListener.SLEEP_INTERVAL );
				// Skipped on interrupt, so every interrupt adds an unbudgeted extra iteration. The
				// interrupt status is not restored.
				runtime += SCFarmDiscovererMEPListener.SLEEP_INTERVAL;
			} catch (InterruptedException e) {
				logger.logp(Level.WARNING, CLASSNAME, METHOD , "Thread was interrupted while sleeping: " + e.getMessage() , e);
			}
		}
		
		if( runtime >= SCFarmDiscovererMEPListener.SLEEP_TIMEOUT && !elementCreated ) {
			logger.logp(Level.WARNING, CLASSNAME, METHOD , "Timed out while waiting for Storage Control Farm manageable element creation." );
		} else {
			if (logger.isLoggable(Level.FINEST))
				logger.logp(Level.FINEST, CLASSNAME, METHOD , "Done waiting for Storage Control farm manageable element creation.");
		}
		
		// May be true even after a timeout was logged, if the event arrived right after the last
		// check.
		return elementCreated;
	}
}
