/*
 * Unlocks the Storage Control farm endpoint so that its state can be refreshed after the farm is
 * recreated. execute hands off to UnlockFarm, which first checks the server startup state. It then
 * reads database credentials from database.properties and removes accessedVia relationships whose
 * remote access point's AccessInfo names neither the local address nor the preferred server
 * address. Next it finds StorageEnsemble farms that list the local address. For each farm that has
 * a manageable element, it runs a lite query, requests access with those credentials, and runs a
 * lite query again. The return value is SC_UNLOCK_FARM_SUCCESS or SC_UNLOCK_FARM_FAILED, and the
 * service references it uses are held in static fields.
 */
package com.ibm.director.storagecontrol;

import com.ibm.lwi.security.interfaces.IEncryptionServices;
import com.ibm.sysmgmt.resource.caching.ResourceCachingException;
import com.ibm.sysmgmt.resource.caching.ResourceCachingService;
import com.ibm.sysmgmt.resource.collection.RelationshipInstance;
import com.ibm.sysmgmt.resource.collection.ResourceFilter;
import com.ibm.sysmgmt.resource.collection.ResourceInstance;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.sysmgmt.resource.collection.ResourceReference;
import com.ibm.sysmgmt.utils.Copyright;
import com.ibm.sysmgmt.utils.IpAddrUtil;
import com.ibm.usmi.services.accesspoint.ServiceAccessPointListener;
import com.ibm.usmi.services.localsystem.ILocalSystemService;
import com.ibm.usmi.services.localsystem.ServerState;
import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.manageableelement.IManageableElementService;
import com.ibm.usmi.services.manageableendpoint.IManageableEndpoint;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Represents the Storage Control Farm Unlocker class. 
 * */
@Copyright("\n\nLicensed Materials - Property of IBM\n\n" + 
		   "(C) Copyright IBM Corp. 2012 All Rights Reserved.\n\n" + 
		   "US Government Users Restricted Rights - Use, duplication or\n" + 
		   "disclosure restricted by GSA ADP Schedule Contract with\n" + 
		   "IBM Corp.\n\n\n")
public class SCFarmUnlocker {

	// Trace Settings:
	private static final Logger logger = Logger.getLogger("com.ibm.director.storagecontrol");
	public static final String CLASSNAME = "SCFarmUnlocker";
	
	// DIR_HOME String:.
	private String dirHome = GetHome.GetDirHome();
	
	// Various other services:
	private static IManageableElementService meService = null;
	/**
	 * These service references are static, so each constructor call replaces them for every
	 * SCFarmUnlocker instance, and UnlockFarm reads whichever references were set last.
	 */
	private static ILocalSystemService localSystemService = null;
	private static ResourceCachingService resourceCachingService = null;
	private static IEncryptionServices encryptionService = null;
		
    // ME Resource and Property Strings:
    private static final String RESOURCE_TYPE_FARM = "Farm";
    private static final String RESOURCE_TYPE_STORAGESUBSYSTEM = "StorageSubsystem";
    private static final String RESOURCE_SYSTEMID = "SystemId";
    private static final String RESOURCE_FARMTYPE = "FarmType";
    /**
     * The query filter matches this text against FarmType with contains, so any farm type whose
     * value includes this text is selected.
     */
    private static final String RESOURCE_VALUE_STORAGEENSEMBLE = "StorageEnsemble";
    private static final String RESOURCE_IPV4ADDRESS = "IPv4Address";
    private static final String RESOURCE_IPV6ADDRESS = "IPv6Address";
	/**
	 * The target resource type of the accessedVia relationships that UnlockFarm examines and may
	 * remove.
	 */
	private static final String RESOURCE_TYPE_REMOTE_SERVICE_ACCESS_POINT = "RemoteServiceAccessPoint";
    	
    // Relationship Strings:
    private static final String ACCESSEDVIA = "accessedVia";
    private static final String FEDERATES = "federates";
    
	// Unlock Return Codes:
	public static final int SC_UNLOCK_FARM_SUCCESS = 0;
	/**
	 * Returned only when database.properties cannot be read or the caching service throws; every
	 * other path through UnlockFarm, skipped ones included, returns SC_UNLOCK_FARM_SUCCESS.
	 */
	public static final int SC_UNLOCK_FARM_FAILED = 1; 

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
	 * */
	public SCFarmUnlocker(
			IManageableElementService meService, 
			ILocalSystemService localSystemService, 
			ResourceCachingService resourceCachingService, 
			IEncryptionServices encryptionService) {
		super();
		this.meService = meService;
		this.localSystemService = localSystemService;
		this.resourceCachingService = resourceCachingService;
		this.encryptionService = encryptionService;
	}
	
	/**
	 * Runs the Storage Control Farm Unlock steps.
	 *
	 * @return an integer in accordance to the success or failure result of the Storage Control Farm Unlock Steps
	 * */
	public int execute() {
		final String methodName = "execute";
		logger.logp(Level.INFO, CLASSNAME, methodName, "Running Storage Control Farm Unlock...");
    			
		// execute adds only an INFO log record, so its result is exactly UnlockFarm's return code.
		int unlockRC = UnlockFarm();
		
		return unlockRC;
	}
	
	/**
	 * This is the method that performs the Unlock operations on the Storage Control Farm MEP.
	 * It performs the following:
	 * 1. Removes farm relationships to access points that do not pertain to the local IP or the floating IP.
	 * 2. Queries the RCS for the Farm Resource Instance.
	 * 3. Calls Lite Discovery.
	 * 4. Unlocks the Farm MEP. 
	 * 5. Calls Lite Discovery again.
	 * */
	private int UnlockFarm() {
	    final String methodName = "UnlockFarm";

	    // Make sure the local system service is not null:
	    if (localSystemService != null) {
	    	
	    	// Work proceeds only in these two startup states. In any other state, or when
	    	// localSystemService is null, nothing is changed and SC_UNLOCK_FARM_SUCCESS is still
	    	// returned. The state is read separately for each comparison.
	    	if (localSystemService.getServerStartupState() == ServerState.STATE_KERNEL_EXTENSION_POINTS_REGISTERED ||
	    		localSystemService.getServerStartupState() == ServerState.STATE_ACTIVE) {

	    		logger.logp(Level.FINE, CLASSNAME, methodName, "All Endpoints are registered with IMEService now. UnlockFarm is able to run now.");
	    		
	    	    //
	    	    //  Get hostname of Director server
	    	    //
	    	    String directorServerHostName = "";
	    	    try {
	    	    	// The hostname is only logged. If the local host cannot be resolved, it stays
	    	    	// an empty string and the method carries on.
	    	    	directorServerHostName = InetAddress.getLocalHost().getHostName();
	    	    }
	    	    catch (UnknownHostException uhe) {
	    	    	logger.logp(Level.SEVERE, CLASSNAME, methodName, "Exception while getting Director server hostname: " + uhe.getMessage());
	    	    }
	    	    logger.logp(Level.FINEST, CLASSNAME, methodName, "Director Server hostname = " + directorServerHostName);
	    		
	    		//
	    		//	Read auth properties
	    		//
	    		String DatabasePropertiesFileName;
	    		// The path is built from dirHome using the platform separator. For example,
	    		// dirHome "/opt/d" on a system whose separator is "/" gives
	    		// "/opt/d/lwi/conf/overrides/database.properties".
	    		DatabasePropertiesFileName = dirHome + File.separator + "lwi" + File.separator + "conf" + File.separator + "overrides" + File.separator + "database.properties";
	    		Properties DatabaseProperties = new Properties();
	    		
	    		File DatabasePropertiesFile = new File(DatabasePropertiesFileName);
	    		// try-with-resources closes the stream on both success and failure. A missing or
	    		// unreadable file ends the method with SC_UNLOCK_FARM_FAILED before any
	    		// relationship is touched.
	    		try (FileInputStream DatabasePropertiesStream = new FileInputStream(DatabasePropertiesFile)) {
	    			DatabaseProperties.load(DatabasePropertiesStream);
	    		}
	    		catch (IOException ioe) {
	    			logger.logp(Level.SEVERE, CLASSNAME, methodName, "Failed while reading database.properties file: " + ioe.getMessage());
	    			return SC_UNLOCK_FARM_FAILED;
	    		}
	    		
	    		// Properties.getProperty returns null for an absent key. The decoded password is
	    		// used only in the requestAccess call further down.
	    		String DB2USER = DatabaseProperties.getProperty("rcs.dbuser");
	    		String DB2EncryptedPassword = DatabaseProperties.getProperty("rcs.dbpassword");	    		
	    		String DB2DecryptedPassword = encryptionService.passwordDecode(DB2EncryptedPassword);
	    	    // Only the user name is logged; the decoded password is kept out of the trace.
	    	    logger.logp(Level.FINEST, CLASSNAME, methodName, "DB2USER = " + DB2USER);
	    	    
	    	    //
			    // Query for the Storage Control Farm Resource Instance based on the farm type and the IPs in the resource
			    //
			    ResourceFilter resultsFilter = new ResourceFilter(RESOURCE_TYPE_FARM, null, RESOURCE_FARMTYPE+ " contains '"+ RESOURCE_VALUE_STORAGEENSEMBLE + "'"
			      		+" AND (" + RESOURCE_IPV4ADDRESS + " array-contains '" + getLocalIP() + "' OR "+ RESOURCE_IPV6ADDRESS + " array-contains '[" + getLocalIP() + "]')");
			    
			    //
			    // Set up the query criteria.
			    //
			    ResourceListCriteria crit = new ResourceListCriteria();
			    crit.addResourceFilter(resultsFilter);
			    	
			    //
			    // Retrieve the farm relationships to remote service access points.
			    //
			    try {
		    		
		    		// The call asks for every accessedVia relationship from Farm to
		    		// RemoteServiceAccessPoint, not only those of the farm queried below. It runs
		    		// before the farm query, so pruning finishes before any unlock.
		    		RelationshipInstance[] FarmRelationshipInstances = resourceCachingService.getRelationships(ACCESSEDVIA, RESOURCE_TYPE_FARM, RESOURCE_TYPE_REMOTE_SERVICE_ACCESS_POINT);
		    		 if (FarmRelationshipInstances != null) {
		 	    	    
		    			 logger.logp(Level.FINEST, CLASSNAME, methodName, "Farm Relationship Instances were found.");
		    			 
		    			 for (RelationshipInstance FarmRelationshipInstance : FarmRelationshipInstances) {
		 	    			 logger.logp(Level.FINEST, CLASSNAME, methodName, "Farm Relationship Instance = " + FarmRelationshipInstance);
		 	    			 
				    			// Each relationship's target access point is fetched on its own,
				    			// and the returned array is scanned for non-null entries.
				    			ResourceInstance[] RSAPs = resourceCachingService.getResources(new ResourceReference[] {FarmRelationshipInstance.getTargetReference()});
				    			for (ResourceInstance RSAP : RSAPs) {

				    				if (RSAP != null) {
				    					logger.logp(Level.FINEST, CLASSNAME, methodName, "RSAP = " + RSAP);
				    					String RSAPAccessInfo = RSAP.getProperty("AccessInfo").toString();
				    					logger.logp(Level.FINEST, CLASSNAME, methodName, "RSAP AccessInfo = " + RSAPAccessInfo);
				    										    					
				    					if (RSAPAccessInfo.contains("http://" + getLocalIP() + ":") ||
					    					RSAPAccessInfo.contains("http://" + getPreferredDirectorServerIP() + ":") ||
					    					RSAPAccessInfo.contains("http://[" + getLocalIP() + "]:") ||
					    					RSAPAccessInfo.contains("http://[" + getPreferredDirectorServerIP() + "]:")) {
					    					logger.logp(Level.FINEST, CLASSNAME, methodName, "RSAP pertains to the local IP or floating IP.");
					    				}
					    				else {
					    					logger.logp(Level.FINEST, CLASSNAME, methodName, "RSAP does not pertain to the local IP or floating IP.");
					    					//
					    					// Delete the relationship
					    					//
					    					logger.logp(Level.FINEST, CLASSNAME, methodName, "Removing relationship.");
						                	// The relationship is removed by its id while the
						                	// array fetched earlier is still being iterated; the
						                	// array itself is not changed.
						                	resourceCachingService.removeRelationship(FarmRelationshipInstance.getRelationshipId());
					    				}    					
				    				}
				    				else {
				    					logger.logp(Level.FINEST, CLASSNAME, methodName, "RSAP was null.");
				    				}
				    			}
		 	    		}
		    		 }
		 	    	else {
		 	    		logger.logp(Level.FINEST, CLASSNAME, methodName, "No Relationships to this Farm.");
		 	    	}
			    		    
			    	// The farm query runs after pruning, so each farm found is unlocked with only
			    	// the access-point relationships that remain.
			    	ResourceInstance[] farmRIs = resourceCachingService.getResources(crit);
			    	// If no resource is returned from RCS or the RIs array has no entries, there is nothing to unlock.
			    	if ((farmRIs == null) || (farmRIs.length <= 0)) {
			    		logger.logp(Level.FINE, CLASSNAME, methodName, "No Storage Control Farm MEP found on the system.");
			    	}
			    	else {
			    		logger.logp(Level.FINE, CLASSNAME, methodName, "TPC Farm RIs found: " + farmRIs.length);
			    				    	
			    	for (ResourceInstance farm : farmRIs) {
			    		//
			    		// Query for the MEs associated to the Farm Object
			    	    //    	    	    
			    		List<IManageableElement> FarmimeList = meService.getByGUID(farm.getResourceId());
			            
			            // Only continue if an ME was found for the farm.
			            if (FarmimeList.size() > 0) {
			    		
			    	        // Only the first manageable element returned for the farm's GUID is
			    	        // used for the query and access calls that follow.
			    	        logger.logp(Level.FINEST, CLASSNAME, methodName, "FarmimeList[0] = " + FarmimeList.get(0).getGUID());
			    	        logger.logp(Level.FINEST, CLASSNAME, methodName, "FarmimeList[0] = " + FarmimeList.get(0).getObjectID());
			    	        logger.logp(Level.FINEST, CLASSNAME, methodName, "FarmimeList[0] = " + FarmimeList.get(0).getResourceType());		    	        

			    	    	// Run lite discovery, to update the state of the Farm MEP
			    	    	logger.logp(Level.FINE, CLASSNAME, methodName, "Invoking lite query on Farm object " + farm.getResourceId() + " to update the MEP state.");
			    	        FarmExtendedDiscoveryStatusListener StorageControlFarmExtendedDiscoveryStatusListener;
			    	        // The listener lets the thread block until the lite query with code 2
			    	        // completes. The query and the access request must finish in sequence.
			    	        StorageControlFarmExtendedDiscoveryStatusListener = new FarmExtendedDiscoveryStatusListener();
			    	        ((IManageableEndpoint) FarmimeList.get(0)).query(2, farm.getResourceId(), StorageControlFarmExtendedDiscoveryStatusListener);
			    	        // The thread blocks here so that the access request below works on the
			    	        // updated endpoint state.
			    	        StorageControlFarmExtendedDiscoveryStatusListener.waitForCompletion();
			    	        logger.logp(Level.FINE, CLASSNAME, methodName, "Lite query on Farm MEP " + farm.getResourceId() + " completed.");
			    	        
							// Request Access to the Farm MEP (to unlock it):
							ServiceAccessPointListener FarmServiceAccessPointListener = new ServiceAccessPointListener(1, 60000);
							logger.logp(Level.FINE, CLASSNAME, methodName, "Requesting access to the Storage Control farm " + farm.getResourceId() + "..."); 
							//------------------------------------------------------------------------------------------
							// BEGIN: Ensemble specific unlock
							//----------------------------------------------------------------------------------------------------------------------
							((IManageableEndpoint) FarmimeList.get(0)).requestAccess(DB2USER, DB2DecryptedPassword, "SCFarmUnlockerThreadRequest", FarmServiceAccessPointListener);
							// The thread blocks until the listener has gathered the responses, so
							// the overall result and per-access-point results read next are
							// complete.
							FarmServiceAccessPointListener.waitForAllResponses();
							//----------------------------------------------------------------------------------------------------------------------
							// END: Ensemble specific unlock
							//------------------------------------------------------------------------------------------
							int FarmRequestAccessResult = FarmServiceAccessPointListener.getOverallResult();
							// The overall access result is only logged. It does not affect the
							// return code, and the second lite query runs whatever its value.
							logger.logp(Level.INFO, CLASSNAME, methodName, "Request access result was: " + FarmRequestAccessResult);
							
				    		List<ServiceAccessPointListener.ServiceAccessPointResult> SAPRequestAccessResults = FarmServiceAccessPointListener.getResults();
				            if (SAPRequestAccessResults != null && SAPRequestAccessResults.size() > 0)
				            {
				            	logger.logp(Level.FINEST, CLASSNAME, methodName, "Number of RSAP request access results: " + SAPRequestAccessResults.size());
				            	for (int i = 0; i < SAPRequestAccessResults.size(); ++i) {
				            		// Each access point's ID and result are logged by their index
				            		// in the listener's result list.
				            		logger.logp(Level.FINEST, CLASSNAME, methodName, "RSAP #" + i + " " + SAPRequestAccessResults.get(i).getID() + " result = " + SAPRequestAccessResults.get(i).getResult());
				            	}
				            }
				            else
				            {
				            	logger.logp(Level.FINEST, CLASSNAME, methodName, "No RSAP Request Access Results were found!");
				            }
							logger.logp(Level.FINE, CLASSNAME, methodName, "Done requesting access to the Storage Control farm " + farm.getResourceId() + ".");
							
			    	    	// Run lite discovery, to update the state of the Farm MEP
			    	    	logger.logp(Level.FINE, CLASSNAME, methodName, "Invoking lite query on Farm object " + farm.getResourceId() + " to update the MEP state.");
			    	        // A fresh listener is created for the second query, so
			    	        // waitForCompletion waits on this query and not on the one already
			    	        // finished.
			    	        StorageControlFarmExtendedDiscoveryStatusListener = new FarmExtendedDiscoveryStatusListener();
			    	        ((IManageableEndpoint) FarmimeList.get(0)).query(2, farm.getResourceId(), StorageControlFarmExtendedDiscoveryStatusListener);
			    	        StorageControlFarmExtendedDiscoveryStatusListener.waitForCompletion();
			    	        logger.logp(Level.FINE, CLASSNAME, methodName, "Lite query on Farm MEP " + farm.getResourceId() + " completed.");
			    		}
			    		else{
			    	        // A farm with no manageable element is skipped, and the loop goes on
			    	        // to the next farm.
			    	        logger.logp(Level.INFO, CLASSNAME, methodName, "Farmimelist had no entries: " + FarmimeList.size());
			    		}
			    	}
			    	}
			    } 
			    catch (ResourceCachingException rce) {
			    	// A caching-service exception from pruning or from the farm query ends the run
			    	// here. Relationships already removed stay removed, and farms not yet reached
			    	// are not unlocked.
			    	logger.logp(Level.SEVERE, CLASSNAME, methodName, "RCS exception: ", rce);
			    	return SC_UNLOCK_FARM_FAILED;
			    }
	    	}
	    	else {
	    		// The method leaves state unchanged here so that a later call can unlock once the
	    		// server reaches a suitable state.
	    		logger.logp(Level.FINE, CLASSNAME, methodName, "All endpoints are not registered yet with the IME service. Cannot unlock the farm yet.");	    		
	    	}
	    }
	    else {
	    	logger.logp(Level.INFO, CLASSNAME, methodName, "localSystemService was null.");
	    }
		    
	    // Reached after all farms are processed, and also on the skipped paths, so callers cannot
	    // tell from this code whether an unlock took place.
	    return SC_UNLOCK_FARM_SUCCESS;
	    	    	
	}
	
	/**
	 * Returns the preferred Director Server IP address, or an empty string if none is found.
	 *
	 */
	public String getPreferredDirectorServerIP() {
		final String methodName = "getPreferredDirectorServerIP";
	    String preferredDirectorServerIP = "";
	    
	    // The HA setting is read only for logging and does not change how the address is chosen.
	    String HAEnabled = System.getProperty("com.ibm.director.HAEnabled");
	    logger.logp(Level.INFO, CLASSNAME, methodName, "HA Enabled = " + HAEnabled);
	    
	    // Only the first entry of this list is used; the rest are just logged.
	    List<String> ipList = IpAddrUtil.getPreferredDirectorServerIP();
	    
	    if ((ipList != null) && (ipList.size() != 0)) {
	    	// Print out entire list of IPs.
	    	for (int i=0; i< ipList.size(); i++) {
	    		logger.logp(Level.INFO, CLASSNAME, methodName, "ipList [" + i + "] = " + ipList.get(i));
	    	}
	    	
	        if (ipList.size() > 0) {	        	
	        	try {
	        		preferredDirectorServerIP  = InetAddress.getByName(ipList.get(0)).getHostAddress();
	        	}
	        	catch (UnknownHostException uhe) {
	        		// On resolution failure the result stays an empty string, the same as when the
	        		// list is null or empty.
	        		logger.logp(Level.SEVERE, CLASSNAME, methodName, "Exception while getting IP address: " + uhe.getMessage(), uhe);
	        	}
	        }
	    }
	    logger.logp(Level.INFO, CLASSNAME, methodName, "Preferred Director Server IP = " + preferredDirectorServerIP);
	    // UnlockFarm calls this once for each access-point check, so each call logs its INFO
	    // records again.
	    return preferredDirectorServerIP; 	
	}

	/**
	 * Returns the IP address of the machine the code is running on.
	 * 
	 */
	public String getLocalIP(){
		final String methodName = "getLocalIP";
		String localIP = "";
		try {
			// getLocalHost resolves the local machine's name and address; the text form of the
			// address is what the filter and the AccessInfo checks compare against.
			InetAddress hostname = InetAddress.getLocalHost();
			logger.logp(Level.INFO, CLASSNAME, methodName, "Local Hostname = " + hostname);
			localIP = hostname.getHostAddress();
			logger.logp(Level.INFO, CLASSNAME, methodName, "Local Host IP Address = " + localIP);
		}
		catch (UnknownHostException uhe) {
			// When the local host cannot be resolved the result stays an empty string, so the
			// filter and the URL checks then compare against an empty address.
			logger.logp(Level.SEVERE, CLASSNAME, methodName, "Exception while getting hostname: " + uhe.getMessage(), uhe);
		}
		return localIP;
	}	
}
