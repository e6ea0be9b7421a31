package com.ibm.director.storagecontrol.worker;

import com.ibm.director.storagecontrol.util.IPUtil;
import com.ibm.director.storagecontrol.util.SCUtil;
import com.ibm.sysmgmt.resource.collection.ResourceCollectionCriteria;
import com.ibm.sysmgmt.resource.collection.ResourceFilter;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.sysmgmt.utils.Copyright;
import com.ibm.sysmgmt.utils.MessageException;
import com.ibm.usmi.services.discovery.IDiscoveryService;
import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.manageableelement.IManageableElementService;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * All the work to discover the storage control farm is done by this class
 *
 */

@Copyright("\n\nLicensed Materials - Property of IBM\n\n(C) Copyright IBM Corp. 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nIBM Corp.\n\n\n")
public class SCFarmDiscoverer implements SCFarmWorker
{
    //Logger
	private static final Logger logger = Logger.getLogger("com.ibm.director.storagecontrol");
	private static final String CLASSNAME = SCFarmDiscoverer.class.getName();
 
	//DicoverService and ManageableElement service references
	private IDiscoveryService discoveryService = null;
	private IManageableElementService  meService = null;
	
    /**
     * Status codes returned by execute; 0 means success. These sit apart from the other workers'
     * codes, such as 401 for inventory.
     */
    public static final int FARM_DISCOVERER_STATUS_FAILED_IP_UNRESOLVED = 101;
    public static final int FARM_DISCOVERER_STATUS_FARM_NOT_DISCOVERED  = 102;
    

	
    /**
     * Both services are used on every run of execute without null checks, so callers must pass
     * real references.
     */
    public SCFarmDiscoverer(
    		IDiscoveryService discoveryService,
    		IManageableElementService meService ) {
    	this.discoveryService = discoveryService;
    	this.meService = meService;
    }
    
	//executes the discovery of the Storage Control farm
    @Override
    public int execute() {
    	final String METHOD = "execute";
    	if (logger.isLoggable(Level.FINER))
    		logger.entering( CLASSNAME, METHOD );
    			
        // Starts with the local address; if it is null and HA is off, execute returns
        // FARM_DISCOVERER_STATUS_FAILED_IP_UNRESOLVED before any service call.
        String iplist = IPUtil.getLocalIP();
        
        // For HA support, look for a local floating IP of the same type
        if (SCUtil.isHA()) {
        	
        	// The first floating IP whose family matches the local address replaces it. A colon
        	// marks IPv6, so an IPv4 local address only takes an IPv4 floating IP and the reverse.
        	// If none match, the local address is kept.
        	List<String> fIPs = IPUtil.getFloatIPs();
        	for (String fIP : fIPs) {
        		// A null local address never matches, so HA cannot make up for an unresolved local
        		// IP.
        		if (fIP != null && iplist != null &&
        			((fIP.indexOf(":") == -1) == (iplist.indexOf(":") == -1))) {
        			iplist = fIP;
        			break;
        		}
        	}
        }
        

    	if ( iplist == null ) {
    		return SCFarmDiscoverer.FARM_DISCOVERER_STATUS_FAILED_IP_UNRESOLVED;
    	}
    	
    	/*
    	 * We want to get a list of all of the manageable elements out of the MEP for a given criteria
    	 * so that we can register a notification listener based on that criteria to watch for
    	 * the farm to show up. We do this becasue we don't know how long it will take to disocver the farm.
    	 * The plugin discovery will return, but there is no guarantee as to when the ME will be returned to the ME Service.
    	 */
        ResourceFilter resultsFilter = new ResourceFilter( "Farm", null, SCUtil.getSCFilter() );
        // One criteria object serves both the lookup and the listener registration, so both watch
        // exactly the same set of Farm elements.
        ResourceListCriteria resourceListCriteria = new ResourceListCriteria();
        resourceListCriteria.addResourceFilter( resultsFilter );
        ResourceCollectionCriteria resourceCollectionCriteria = new ResourceCollectionCriteria();
   		resourceCollectionCriteria.addResourceListCriteria( resourceListCriteria );
   		
   		/*
   		 * Just get the list and eat the exception because we are calling registerNotificationListener if
   		 * the getByCriteria fails because we need to do that no matter what.
   		 */
   		List<IManageableElement> imeList = null;
   		try {
   			// A MessageException leaves imeList null, which is handled like an empty result: the
   			// listener is still registered and discovery still runs.
   			imeList = meService.getByCriteria(resourceCollectionCriteria);	
   		} catch (MessageException me) {
   			logger.logp(Level.SEVERE, CLASSNAME, METHOD , "[SC Farm Discoverer] Exception while getting IManageableElement list from RCS." , me);
   		}
   		   		
   		SCFarmDiscovererMEPListener scFarmDiscListener = null;
   		/*
   		 * If we were able to retrieve an IME from the manageable element service (MEP)
   		 * then we don't need to register the event listener because the farm was already discovered earlier.
   		 * If the list is null or empty, then the farm does NOT exist and we need to register the ME listener
   		 * to know when the farm discovery is done and the IME was inserted into the tree.
   		 */
   		if ((imeList == null || imeList.size() == 0)) {
   			if (logger.isLoggable(Level.INFO))
   				logger.logp(Level.INFO, CLASSNAME, METHOD , "[SC Farm Discoverer] Registering Storage Control farm manageable element listener with the mepService" );
   			// The listener must be registered before discover is called. Otherwise a farm element
   			// created while discovery is running could be missed and the wait would end only by
   			// timeout.
   			scFarmDiscListener = new SCFarmDiscovererMEPListener();
   			meService.registerNotificationListener( scFarmDiscListener, resourceCollectionCriteria );
   		}
   		
   		if (logger.isLoggable(Level.INFO))
   			logger.logp(Level.INFO, CLASSNAME, METHOD , "[SC Farm Discoverer] Starting discover of SC farm..." );

   		/*
   		 * Discover the farm on the local address, passing the type of ManageableElement in the discover call.
   		 */
   		SCFarmDiscovererStatusListener scFarmDiscoveryStatusListener = new SCFarmDiscovererStatusListener();
		// Discovery always runs, even when the farm already exists. Only the wait for element
		// creation is skipped in that case.
		discoveryService.discover(new String[]{ iplist }, new String[]{ "Farm" }, scFarmDiscoveryStatusListener );
		
		/*
		 * Wait for the discover to complete via the listener we have registered.
		 */
		scFarmDiscoveryStatusListener.waitForCompletion();
		   		
   		/*
   		 * Do all of the cleanup for the MEP listener if we had to register it to start with..
   		 * 
   		 * If the list was null or empty we had to register, so clean up..otherwise just leave it..
   		 */
   		if (imeList == null || imeList.size() == 0) {
   			// scFarmDiscListener is not null here because the same null-or-empty condition created
   			// it above. This call can block for up to SLEEP_TIMEOUT, 120 seconds.
   			boolean farmDiscovered = scFarmDiscListener.waitForManageableElementCreation();
   			if (logger.isLoggable(Level.INFO))
   				logger.logp(Level.INFO, CLASSNAME, METHOD , "[SC Farm Discoverer] Unregistering Storage Control farm manageable element listener from the manageable element service." );
   			
   			// Unregistration runs on both the found and not-found paths, so the listener never
   			// outlives this call.
   			meService.unregisterNotificationListener(scFarmDiscListener);
   			
   			if (logger.isLoggable(Level.INFO))
   				logger.logp(Level.INFO, CLASSNAME, METHOD , "[SC Farm Discoverer] Done unregistering Storage Control farm manageable element listener from the manageable element service." );
   			
   			if (!farmDiscovered) {   			
   				logger.logp(Level.WARNING, CLASSNAME, METHOD ,"[SC Farm Discoverer] Farm discovery module didn't find any farm. This could be due to the Storage Control server is not running.");
   				if (logger.isLoggable(Level.FINER))
   					logger.exiting( CLASSNAME, METHOD , SCFarmDiscoverer.FARM_DISCOVERER_STATUS_FARM_NOT_DISCOVERED );    				
   				return SCFarmDiscoverer.FARM_DISCOVERER_STATUS_FARM_NOT_DISCOVERED;
   			} else {
   	   			if (logger.isLoggable(Level.FINEST))
   	   				logger.logp(Level.FINEST, CLASSNAME, METHOD , "[SC Farm Discoverer] New Farm discovered after discovery module run."); 
   			}
   		}
   								
   		if (logger.isLoggable(Level.FINER))
   			logger.exiting( CLASSNAME, METHOD , FARM_WORKER_STATUS_SUCCESS );    				
		// Also reached when the farm existed beforehand, without waiting for any new element.
		return FARM_WORKER_STATUS_SUCCESS;
    } 
    
}
