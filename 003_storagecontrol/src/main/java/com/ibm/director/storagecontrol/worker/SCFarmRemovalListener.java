/*
 * Restarts farm recovery whenever the resource cache reports removed resources. The constructor
 * stores four service references. This listener never uses them itself; it only hands them to each
 * new SCFarmHealerThread. Every other callback is an empty no-op. The listener does not filter
 * what was removed, and it does not wait for the thread it starts.
 */
package com.ibm.director.storagecontrol.worker;

import com.ibm.director.storagecontrol.thread.SCFarmHealerThread;
import com.ibm.lwi.security.interfaces.IEncryptionServices;
import com.ibm.sysmgmt.resource.caching.ResourceCachingListener;
import com.ibm.sysmgmt.resource.caching.ResourceCachingService;
import com.ibm.sysmgmt.resource.collection.RelationshipInstance;
import com.ibm.sysmgmt.resource.collection.ResourceInstance;
import com.ibm.sysmgmt.utils.Copyright;
import com.ibm.usmi.services.discovery.IDiscoveryService;
import com.ibm.usmi.services.manageableelement.IManageableElementService;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Custom ResourceCachingListener to listen for Storage Control farm removal
 * Will supply callbacks when one of the resources or relationships change
 *
 */

@Copyright("\n\nLicensed Materials - Property of IBM\n\n(C) Copyright IBM Corp. 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nIBM Corp.\n\n\n")
public class SCFarmRemovalListener implements ResourceCachingListener {

	//Logger
	private static final Logger logger = Logger.getLogger("com.ibm.director.storagecontrol");
	private static final String CLASSNAME = SCFarmRemovalListener.class.getName();
	
	public boolean farmRemoved = false;
	
	//ManageableElement and ResourceCaching service references
	private IManageableElementService meService = null;
	/**
	 * Kept only so they can be passed unchanged to SCFarmHealerThread in resourcesRemoved; none is
	 * called from this class.
	 */
	private ResourceCachingService rcsService = null;
	private IEncryptionServices encryptService = null;
	private IDiscoveryService discService = null;
	
	public SCFarmRemovalListener(	IManageableElementService meService,
			ResourceCachingService resourceCachingService,
			IEncryptionServices encryptionService,
			IDiscoveryService discoveryService ) {
		this.meService = meService;
		this.rcsService = resourceCachingService;
		this.encryptService = encryptionService;
		this.discService = discoveryService;
	}
	
	/**
	 * Additions, changes and relationship events need no reaction, so these callbacks do nothing
	 * and return at once.
	 */
	public void resourcesAdded(ResourceInstance[] resources) {
		
	}

	public void relationshipsAdded(RelationshipInstance[] relationships) {
		
	}

	public void resourcesChanged(ResourceInstance[] oldResources,
			ResourceInstance[] newResources) {
		
	}

	public void relationshipsChanged(RelationshipInstance[] oldRelationships,
			RelationshipInstance[] newRelationships) {
		
	}

	/*
	 * If any resources were removed, then just log this and call the SCFarmHealerThread thread to do everything for us.
	 * (non-Javadoc)
	 * @see com.ibm.sysmgmt.resource.caching.ResourceCachingListener#resourcesRemoved(com.ibm.sysmgmt.resource.collection.ResourceInstance[])
	 */
	public void resourcesRemoved(ResourceInstance[] resources) {
		final String METHOD = "resourcesRemoved";
		
		if (logger.isLoggable(Level.FINER))
			logger.entering( CLASSNAME, METHOD );
		
		// The whole dump sits inside this level check, so the per-resource loop and its string
		// building run only when FINEST is enabled.
		if (logger.isLoggable(Level.FINEST)) {
			logger.logp( Level.FINEST, CLASSNAME, METHOD, "Listener was called because resources were removed." );
			
			for (int i = 0 ; i < resources.length ; i++) {
				logger.logp( Level.FINEST, CLASSNAME, METHOD, "Resource Name: " + resources[i].getResourceName());
				logger.logp( Level.FINEST, CLASSNAME, METHOD, "Resource Type: " + resources[i].getResourceType());
			}
		}
		
		// A separate healer thread starts on each removal callback, whatever the type or number of
		// resources in the array. Two callbacks in a row start two threads that run at the same
		// time. start() returns right away, so the cache's callback thread is not held up by the
		// healing work.
		new SCFarmHealerThread( meService, rcsService, encryptService, discService ).start();
	}

	public void relationshipsRemoved(RelationshipInstance[] relationships) {
	}
}
