package com.ibm.director.storagecontrol;

import com.ibm.sysmgmt.utils.Copyright;
import com.ibm.usmi.services.manageableelement.IManageableElementListener;
import com.ibm.usmi.services.manageableelement.ManageableElementEvent;

import java.util.logging.Level;
import java.util.logging.Logger;

/*
 * A class that implements the IManageableElementListener interface. It is used to determine
 * when the Storage Control Manageable Element is created.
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
public class FarmManageableElementListener implements IManageableElementListener
{
	private static final Logger logger = Logger.getLogger("com.ibm.director.storagecontrol");
	
	public static final String CLASSNAME = "FarmManageableElementListener";							// the class name
	public static final long SLEEP_INTERVAL = 5000; 												// number of milliseconds to sleep when waiting for manageable element creation (5 seconds)
	/**
	 * Caps the wait at 120000 ms, which is 24 polls of 5000 ms each.
	 */
	public static final long SLEEP_TIMEOUT = 120000;												// number of milliseconds to sleep before timing out while waiting for manageable element creation (2 minutes)
	/**
	 * Written by the creation callback and read by the waiting thread without a lock; it is
	 * volatile, so the waiter sees the change.
	 */
	private volatile boolean elementCreated = false;															// initially no manageable element has been created
	
	/*
	 * Callback method that will be called by Systems Director when a Storage Control manageable element is created. We want to know when it is created so we can 
	 * continue on with the remaining actions that require the manageable element to be created.
	 * 
	 * @see com.ibm.usmi.services.manageableelement.IManageableElementListener#manageableElementCreated(com.ibm.usmi.services.manageableelement.ManageableElementEvent)
	 */
	public void manageableElementCreated(ManageableElementEvent event){
		String methodName = "manageableElementCreated";
		// Any create event sets the flag; the event contents are not checked, so the filter given
		// at registration decides which elements count.
		elementCreated = true;
		logger.logp(Level.INFO, CLASSNAME, methodName, "Storage Control Farm Manageable Element created.");
	}

	/*
	 * Callback method that will be called by Systems Director when a Storage Control manageable element is deleted.
	 * 
	 * @see com.ibm.usmi.services.manageableelement.IManageableElementListener#manageableElementDeleted(com.ibm.usmi.services.manageableelement.ManageableElementEvent)
	 */
	public void manageableElementDeleted(ManageableElementEvent event){
		String methodName = "manageableElementDeleted";
		logger.logp(Level.INFO, CLASSNAME, methodName, "Storage Control Farm Manageable Element deleted.");
	}
	
	/*
	 * Callback method that will be called by Systems Director when a Storage Control manageable element properties change.
	 * 
	 * @see com.ibm.usmi.services.manageableelement.IManageableElementListener#manageableElementPropertiesChanged(com.ibm.usmi.services.manageableelement.ManageableElementEvent)
	 */
	public void manageableElementPropertiesChanged(ManageableElementEvent event){
		String methodName = "manageableElementPropertiesChanged";
		logger.logp(Level.INFO, CLASSNAME, methodName, "Storage Control Farm Manageable Element properties changed.");
	}
	
	// method to wait until elementCreated is true to return
	public void waitForManageableElementCreation() {
		
		String methodName = "waitForManageableElementCreation";
		long runtime = 0;
		
		// loop (sleeping) while waiting for elementCreated to be true
		while((elementCreated == false) && (runtime < SLEEP_TIMEOUT)){
			// runtime counts completed sleeps; an interrupt keeps the thread's interrupt status and
			// ends the wait as a timeout.
			try {
				Thread.sleep(SLEEP_INTERVAL);
				// After 24 full sleeps runtime reaches 120000 and the loop stops even if no
				// element was created.
				runtime += SLEEP_INTERVAL;
			} catch (InterruptedException ie) {
				logger.logp(Level.SEVERE, CLASSNAME, methodName, "Thread was interrupted while sleeping: ", ie);
				Thread.currentThread().interrupt();
				runtime = SLEEP_TIMEOUT;
			}
		}
		
		// see if the wait ended with a timeout
		if((elementCreated == false) && (runtime >= SLEEP_TIMEOUT)) {
			// This is reached only when the loop ended on the time cap without a create event; the
			// caller is not told, it just continues.
			logger.logp(Level.WARNING, CLASSNAME, methodName, "Timed out while waiting for Storage Control Farm manageable element creation.");
		} else {
			logger.logp(Level.FINEST, CLASSNAME, methodName, "Done waiting for Storage Control farm manageable element creation.");
		}
	}
}
