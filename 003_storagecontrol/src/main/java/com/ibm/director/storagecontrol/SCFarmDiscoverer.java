package com.ibm.director.storagecontrol;

import com.ibm.sysmgmt.resource.collection.ResourceCollectionCriteria;
import com.ibm.sysmgmt.resource.collection.ResourceFilter;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.sysmgmt.utils.Copyright;
import com.ibm.sysmgmt.utils.IpAddrUtil;
import com.ibm.sysmgmt.utils.MessageException;
import com.ibm.usmi.services.discovery.IDiscoveryService;
import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.manageableelement.IManageableElementService;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/*
 * 
 * The SCFarmDiscoverer discovers the Storage Control farm resource.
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
public class SCFarmDiscoverer {

	private static final Logger logger = Logger.getLogger("com.ibm.director.storagecontrol");

	public static final String CLASSNAME = "SCFarmDiscoverer"; 			// the class name
	
	/**
	 * Static fields set by every constructor call, so the most recently created instance decides
	 * the services all instances use.
	 */
	public static IDiscoveryService discoveryService = null;
	public static IManageableElementService meService = null;
	
	private static final String RESOURCE_TYPE_FARM = "Farm";
	
	// properties on the Storage Control farm
	private static final String RESOURCE_FARMTYPE = "FarmType";
	private static final String RESOURCE_VALUE_STORAGEENSEMBLE = "StorageEnsemble";
	private static final String RESOURCE_IPV4ADDRESS = "IPv4Address";
	private static final String RESOURCE_IPV6ADDRESS = "IPv6Address";
	
	public static final int SC_DISCOVER_FARM_SUCCESS = 0;
	/**
	 * DiscoverFarm never returns this value; it always reports success.
	 */
	public static final int SC_DISCOVER_FARM_FAILED = 1;
	
	// constructor
	public SCFarmDiscoverer(IDiscoveryService discoveryService, IManageableElementService meService) {
		
		SCFarmDiscoverer.discoveryService = discoveryService;
		SCFarmDiscoverer.meService = meService;
	}
	
	// method to run the farm discovery
	public int execute() {
		
		String methodName = "execute";

		int result = 0;

		logger.logp(Level.INFO, CLASSNAME, methodName, "Running Storage Control Farm Discovery...");

		// discover the Storage Control Farm
		result = DiscoverFarm();
		
		return result;
	}
	
	// method to discover the storage control farm
	private int DiscoverFarm() {
		
		String methodName = "DiscoverFarm";
		
		// get the local ip address
		String localIP = getLocalIP();
		
		// create the manageable element listener
		FarmManageableElementListener StorageControlFarmManageableElementListener = new FarmManageableElementListener();
		
		// create a resource filter to get any existing farm managed elements
		ResourceFilter resultsFilter = new ResourceFilter(RESOURCE_TYPE_FARM, null, RESOURCE_FARMTYPE + " contains '" + RESOURCE_VALUE_STORAGEENSEMBLE + "' AND (" + 
				RESOURCE_IPV4ADDRESS + " array-contains '" + getLocalIP() + "' OR " + RESOURCE_IPV6ADDRESS + " array-contains '[" + getLocalIP() + "]')");
		
		// create a resource list criteria object
		ResourceListCriteria resourceListCriteria = new ResourceListCriteria();
		resourceListCriteria.addResourceFilter(resultsFilter);
		
		// create a resource collection criteria object
		ResourceCollectionCriteria resourceCollectionCriteria = new ResourceCollectionCriteria();
		resourceCollectionCriteria.addResourceListCriteria(resourceListCriteria);
		
		// get the list of already existing farm manageable elements
		List<IManageableElement> imeList = null;
		try {
			// When this query fails, imeList stays null and the code below treats that the same as
			// having no existing farm.
			imeList = meService.getByCriteria(resourceCollectionCriteria);
		} catch (MessageException me) {
			logger.logp(Level.SEVERE, CLASSNAME, methodName, "Exception while getting IManageableElement list from RCS.", me);
		}
		
		// register our listener with the manageable element service so we can get called when the manageable element is created
		logger.logp(Level.INFO, CLASSNAME, methodName, "Registering Storage Control farm manageable element listener with the manageable element service.");
		// The listener is registered before discovery starts so a create event raised during
		// discovery is not missed.
		meService.registerNotificationListener(StorageControlFarmManageableElementListener, resourceCollectionCriteria);
		logger.logp(Level.INFO, CLASSNAME, methodName, "Done registering Storage Control farm manageable element listener with the manageable element service.");
		
		// create a discovery status listener
		FarmDiscoveryStatusListener StorageControlFarmDiscoveryStatusListener = new FarmDiscoveryStatusListener();
		
		// call discover to run a discovery operation
		logger.logp(Level.FINER, CLASSNAME, methodName, "Starting discover of SC farm...");
		// Discovery targets only the local IP and the Farm type; the listener passed here lets the
		// next call block until discovery ends.
		discoveryService.discover(new String[] {localIP}, new String[] {RESOURCE_TYPE_FARM}, StorageControlFarmDiscoveryStatusListener);
		
		// wait for discovery to complete
		StorageControlFarmDiscoveryStatusListener.waitForCompletion();
		
		// if no farm manageable element existed before discovery, then wait for Director to create it
		if(imeList == null || imeList.size() == 0) {
			StorageControlFarmManageableElementListener.waitForManageableElementCreation();
		}
		
		// unregister our listener with the manageable element service since we no longer need to use it
		logger.logp(Level.INFO, CLASSNAME, methodName, "Unregistering Storage Control farm manageable element listener from the manageable element service.");
		// Unregistering happens whether the wait ended by a create event or by timeout.
		meService.unregisterNotificationListener(StorageControlFarmManageableElementListener);
		logger.logp(Level.INFO, CLASSNAME, methodName, "Done unregistering Storage Control farm manageable element listener from the manageable element service.");
		
		logger.logp(Level.FINER, CLASSNAME, methodName, "Done with discover of SC farm.");

		// Success is returned even when discovery timed out or the element was never created;
		// those cases are only logged.
		return SC_DISCOVER_FARM_SUCCESS;
	}
	
	// method to get the preferred IP to use for the Director Server
	public String getPreferredDirectorServerIP() {
		
		String methodName = "getPreferredDirectorServerIP";
		
		// Stays an empty string when the utility returns null or an empty list.
		String preferredDirectorServerIP = "";
		
		// check if HA is enabled or not
		String HAEnabled = System.getProperty("com.ibm.director.HAEnabled");
		logger.logp(Level.FINE, CLASSNAME, methodName, "HA Enabled = " + HAEnabled);
		
		// get the preferred ip addresses of the director server
		List<String> ipList = IpAddrUtil.getPreferredDirectorServerIP();
		
		// make sure we got at least one preferred ip address
		if(ipList != null && ipList.size() != 0) {
			
			// log the ip addresses
			for(int i=0; i<ipList.size(); i++) {
				logger.logp(Level.FINEST, CLASSNAME, methodName, "ipList [" + i + "] = " + ipList.get(i));
			}
			
			// get the first ip address (which is the preferred one)
			preferredDirectorServerIP = ipList.get(0);
			
		}
		
		logger.logp(Level.FINE, CLASSNAME, methodName, "Preferred Director Server IP = " + preferredDirectorServerIP);
		
		return preferredDirectorServerIP;
	}
	
	// method to get the local ip address of this system
	public String getLocalIP() {
		
		String methodName = "getLocalIP";
		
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
