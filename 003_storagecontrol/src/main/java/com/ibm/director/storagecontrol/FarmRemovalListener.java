package com.ibm.director.storagecontrol;

import com.ibm.sysmgmt.resource.caching.ResourceCachingListener;
import com.ibm.sysmgmt.resource.collection.RelationshipInstance;
import com.ibm.sysmgmt.resource.collection.ResourceInstance;
import com.ibm.sysmgmt.utils.Copyright;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.logging.Level;
import java.util.logging.Logger;

/*
 * A class that implements ResourceCachingListener to listen for when our farm is deleted.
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
public class FarmRemovalListener implements ResourceCachingListener {

	private static final Logger logger = Logger.getLogger("com.ibm.director.storagecontrol");

    private static final String CLASSNAME = "FarmRemovalListener";
	/**
	 * Set to true when any removal is reported, whatever resources are removed; the healer resets
	 * it to false.
	 */
	public volatile boolean farmRemoved = false;
	
	// resourcesAdded method is called from Systems Director when new resources are added to the RCS resource grid
	public void resourcesAdded(ResourceInstance[] resources) {

        String methodName = "resourcesAdded";

        logger.logp(Level.FINER, CLASSNAME, methodName, "Listener was called because resources were added.");
	}
	
	// relationshipsAdded method is called from Systems Director when new relationships are added to the RCS resource grid
	public void relationshipsAdded(RelationshipInstance[] relationships) {

        String methodName = "relationshipsAdded";

        logger.logp(Level.FINER, CLASSNAME, methodName, "Listener was called because relationships were added.");
	}
	
	// resourcesChanged method is called from Systems Director when resources are changed in the RCS resource grid
	public void resourcesChanged(ResourceInstance[] oldResources, ResourceInstance[] newResources) {

        String methodName = "resourcesChanged";

        logger.logp(Level.FINER, CLASSNAME, methodName, "Listener was called because resources were changed.");
	}
	
	// relationshipsChanged method is called from Systems Director when relationships are changed in the RCS resource grid
	public void relationshipsChanged(RelationshipInstance[] oldRelationships, RelationshipInstance[] newRelationships) {
		
		String methodName = "relationshipsChanged";

        logger.logp(Level.FINER, CLASSNAME, methodName, "Listener was called because relationships were changed.");
	}

	// resourcesRemoved method is called from Systems Director when resources are removed from the RCS resource grid
	public void resourcesRemoved(ResourceInstance[] resources) {
		
		String methodName = "resourcesRemoved";

        logger.logp(Level.FINER, CLASSNAME, methodName, "Listener was called because resources were removed.");
        
        // resources is read with no null check, so a null array throws here before the flag is set
        // or waiters are woken.
        for(int i=0; i<resources.length; i++) {

        	logger.logp(Level.FINEST, CLASSNAME, methodName, "Resource Name: " + resources[i].getResourceName());
        	logger.logp(Level.FINEST, CLASSNAME, methodName, "Resource Type: " + resources[i].getResourceType());
        }
        
        // mark the farm as removed
        farmRemoved = true;
        
        // wake up any threads waiting on this object
        synchronized(this) {
        	// notifyAll requires holding this object's monitor, so the synchronized block is
        	// needed to avoid IllegalMonitorStateException; threads waiting on this listener wake
        	// after farmRemoved is set.
        	this.notifyAll();
        }
        
        logger.logp(Level.INFO, CLASSNAME, methodName, "Storage Control detected removal of the farm.");
	}

	// relationshipsRemoved method is called from Systems Director when relationships are removed from the RCS resource grid
	public void relationshipsRemoved(RelationshipInstance[] relationships) {
		
		String methodName = "relationshipsRemoved";
		
		logger.logp(Level.FINER, CLASSNAME, methodName, "Listener was called because relationships were removed.");
	}

	// method to get the local ip address of this system
	public String getLocalIP() {
		
		String methodName = "getLocalIP";
		
		// Returned unchanged as an empty string when the local host name cannot be resolved.
		String localIP = "";
		
		// get the local ip address
		try {
			InetAddress hostname = InetAddress.getLocalHost();
			logger.logp(Level.FINE, CLASSNAME, methodName, "Local Hostname = " + hostname);
			localIP = hostname.getHostAddress();
			logger.logp(Level.FINE, CLASSNAME, methodName, "Local Host IP Address = " + localIP);
		} catch (UnknownHostException uhe) {
			logger.logp(Level.SEVERE, CLASSNAME, methodName, "Exception while getting hostname: " + uhe.getMessage(), uhe);
		}
		
		return localIP;
	}
}
