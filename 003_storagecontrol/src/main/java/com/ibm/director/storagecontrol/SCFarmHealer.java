package com.ibm.director.storagecontrol;

import com.ibm.lwi.security.interfaces.IEncryptionServices;
import com.ibm.sysmgmt.resource.caching.ResourceCachingException;
import com.ibm.sysmgmt.resource.caching.ResourceCachingService;
import com.ibm.sysmgmt.resource.collection.ResourceFilter;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.sysmgmt.utils.Copyright;
import com.ibm.usmi.services.discovery.IDiscoveryService;
import com.ibm.usmi.services.localsystem.ILocalSystemService;
import com.ibm.usmi.services.manageableelement.IManageableElementService;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Represents the Storage Control Farm Healer class. Runs continuously. If the
 * Farm MEP that Storage Control uses is deleted, this class will be
 * notified through a listener and will attempt to re-create it through
 * discovery and unlocking of the Farm MEP.
 * */
@Copyright("\n\nLicensed Materials - Property of IBM\n\n" + 
		   "(C) Copyright IBM Corp. 2012 All Rights Reserved.\n\n" + 
		   "US Government Users Restricted Rights - Use, duplication or\n" + 
		   "disclosure restricted by GSA ADP Schedule Contract with\n" + 
		   "IBM Corp.\n\n\n")

public class SCFarmHealer implements Runnable {

	// Trace Settings:
	private static final Logger logger = Logger.getLogger("com.ibm.director.storagecontrol");
	private static final String CLASSNAME = "SCFarmHealer";
	
	// Various other services:
	private static IManageableElementService meService = null;
	private static ILocalSystemService localSystemService = null;
	private static ResourceCachingService resourceCachingService = null;
	private static IEncryptionServices encryptionService = null;
	private static IDiscoveryService discoveryService = null;
	
    // ME Resource and Property Strings:
    private static final String RESOURCE_TYPE_FARM = "Farm";
    private static final String RESOURCE_TYPE_STORAGESUBSYSTEM = "StorageSubsystem";
    private static final String RESOURCE_SYSTEMID = "SystemId";
    private static final String RESOURCE_FARMTYPE = "FarmType";
    private static final String RESOURCE_VALUE_STORAGEENSEMBLE = "StorageEnsemble";
    private static final String FEDERATES = "federates";
    private static final String RESOURCE_IPV4ADDRESS = "IPv4Address";
    private static final String RESOURCE_IPV6ADDRESS = "IPv6Address";
	
	/**
	 * Constructor.
	 * 
	 * @param meService
	 *            A reference to the ManageableElement Service.
	 * @param localSystemService
	 *            A reference to the Local System Service.
	 * @param resourceCachingService
	 *            A reference to the Resource Caching Service.
	 * @param encryptionService
	 *            A reference to the Encryption Service.
	 * @param discoveryService
	 *            A reference to the Discovery Service.
	 */
	public SCFarmHealer(
			IManageableElementService meService, 
			ILocalSystemService localSystemService, 
			ResourceCachingService resourceCachingService, 
			IEncryptionServices encryptionService, 
			IDiscoveryService discoveryService) {
		// The services are stored in static fields, so every instance shares the last references
		// passed in.
		super();
		this.meService = meService;
		this.localSystemService = localSystemService;
		this.resourceCachingService = resourceCachingService;
		this.encryptionService = encryptionService;
		this.discoveryService = discoveryService;
	}
	
	/**
	 * Storage Control Farm Healer Daemon.
	 * 
	 */	
	public void run()
	{
	    final String methodName = "run";
		
	    // Create the listener for farm removal
		FarmRemovalListener FRL = new FarmRemovalListener();
		
		// Query for the Storage Control Farm Resource Instance
		ResourceFilter resultsFilter = new ResourceFilter(RESOURCE_TYPE_FARM, null, RESOURCE_FARMTYPE+ " contains '"+ RESOURCE_VALUE_STORAGEENSEMBLE + "'"
	      		+" AND (" + RESOURCE_IPV4ADDRESS + " array-contains '" + getLocalIP() + "' OR "+ RESOURCE_IPV6ADDRESS + " array-contains '[" + getLocalIP() + "]')");
		
		/*
	    * set up the listener criteria
	    */
       ResourceListCriteria ListCriteria = new ResourceListCriteria();
       // The filter matches a StorageEnsemble farm whose IPv4 list holds the local address or
       // whose IPv6 list holds it in brackets, so a farm owned by another server does not trigger
       // healing.
       ListCriteria.addResourceFilter(resultsFilter);
       logger.logp(Level.FINE, CLASSNAME, methodName, "Registering farm removal listener with the Resource Caching Service...");   
       try {
       	// If registration throws, the error is logged and the loop below still starts, but nothing
       	// will ever set farmRemoved or notify the listener, so the thread just waits.
       	resourceCachingService.registerListener(FRL, ListCriteria, 2);
       } catch (ResourceCachingException rce) {
    	   logger.logp(Level.SEVERE, CLASSNAME, methodName, "Error while registering Farm Removal Listener.", rce);
       }
       // This line runs even when registration failed, so the message alone does not prove the
       // listener is in place.
       logger.logp(Level.FINE, CLASSNAME, methodName, "Successfully registered the farm removal listener with the Resource Caching Service.");          
		
		// Continuously loop and check if the Farm has been deleted or not
		while(true) {			
			// If the farm was removed:
			if (FRL.farmRemoved) {
				// The flag is cleared before recreation, so a removal signalled while healing is
				// in progress is healed on the next pass.
				FRL.farmRemoved = false;
				// Run discovery on the Storage Control Farm MEP
				SCFarmDiscoverer scFarmDiscoverer = new SCFarmDiscoverer(discoveryService, meService);
				// Discovery runs first so the farm MEP exists again before the unlocker looks it
				// up by resource id.
				scFarmDiscoverer.execute();
				
				// Unlock the Storage Control Farm
				SCFarmUnlocker scFarmUnlocker = new SCFarmUnlocker(meService, localSystemService, resourceCachingService, encryptionService);
				// The unlocker's return code is ignored; the warning below is logged whether or not
				// the unlock succeeded.
				scFarmUnlocker.execute();
			    
				logger.logp(Level.WARNING, CLASSNAME, methodName, "Storage Control detected the removal of the farm object and automatically recreated it.");
				
				// Inventory is collected only after the farm is recreated and unlocked, because
				// collection works against the restored farm.
				SCFarmInventoryCollector scFarmInventoryCollector = new SCFarmInventoryCollector();
				scFarmInventoryCollector.execute();
			}
			
			// Wait for the listener to signal that FRL.farmRemoved has been set to true
			try {
				logger.logp(Level.FINEST, CLASSNAME, methodName, "Waiting for notification from the farm removal listener...");
				synchronized(FRL) {
					// The flag is checked again under the listener's lock, so a removal signalled
					// since the check above is not waited past.
					while (!FRL.farmRemoved) {
						FRL.wait();
					}
				}
				logger.logp(Level.FINEST, CLASSNAME, methodName, "Received notification from the farm removal listener.");
			}
			catch (InterruptedException ie) {
				// Interruption is logged and the loop continues; the interrupt is not re-raised,
				// so this thread cannot be stopped by interrupting it.
				logger.logp(Level.SEVERE, CLASSNAME, methodName, "Thread was interrupted while sleeping.", ie);
			}
		}	// end while
	}
	
	/**
	 * Returns the IP address of the machine the code is running on.
	 * 
	 */
	public String getLocalIP(){
    	final String methodName = "getLocalIP";
    	// Returns an empty string when the host name cannot be resolved, which leaves the IP
    	// conditions in the farm filter matching nothing useful.
    	String localIP = "";
    	try {
    		InetAddress hostname = InetAddress.getLocalHost();
    		logger.logp(Level.FINE, CLASSNAME, methodName, "Local Hostname = " + hostname);
    		// getHostAddress gives the textual form without brackets, so callers add brackets
    		// themselves for IPv6 matching.
    		localIP = hostname.getHostAddress();
    		logger.logp(Level.FINE, CLASSNAME, methodName, "Local Host IP Address = " + localIP);
    	}
    	catch (UnknownHostException uhe) {
    		logger.logp(Level.SEVERE, CLASSNAME, methodName, "Exception while getting hostname: " + uhe.getMessage(), uhe);
    	}
    	return localIP;
	}	
}
