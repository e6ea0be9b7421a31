package com.ibm.director.storagecontrol;

import com.ibm.director.services.etpc.datasource.common.DatasourceInventoryUtils;
import com.ibm.sysmgmt.utils.Copyright;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Represents the Storage Control Farm Inventory Collector class.
 * */
@Copyright("\n\nLicensed Materials - Property of IBM\n\n" + 
		   "(C) Copyright IBM Corp. 2012 All Rights Reserved.\n\n" + 
		   "US Government Users Restricted Rights - Use, duplication or\n" + 
		   "disclosure restricted by GSA ADP Schedule Contract with\n" + 
		   "IBM Corp.\n\n\n")
public class SCFarmInventoryCollector {

	// Trace Settings:
	private static final Logger logger = Logger.getLogger("com.ibm.director.storagecontrol");
	/**
	 * Runs one farm inventory collection when asked, used after the farm has been healed.
	 */
	public static final String CLASSNAME = "SCFarmInventoryCollector";
		
	/**
	 * Runs the Storage Control Farm Inventory Collector steps.
	 *
	 * @return the return code of the Storage Control Farm Inventory Collection
	 * */
	public int execute() {
		final String methodName = "execute";
		logger.logp(Level.INFO, CLASSNAME, methodName, "Running Storage Control Farm Inventory Collection...");
		
	    // Collect inventory from the farm
		int invRC= CollectInventory();
	    	    		   
		// The code from DatasourceInventoryUtils is passed through unchanged; this class defines
		// no codes of its own.
		return invRC;
		
	}
	
	     
    public int CollectInventory() {
    	final String methodName = "CollectInventory";
    /**
     * use DatasourceInventoryUtils to collect farm inventory
     */
    DatasourceInventoryUtils utils = new DatasourceInventoryUtils();
    logger.logp(Level.FINER, CLASSNAME, methodName, "Calling DatasourceInventoryUtils.getFarmInventory...");
    // The call blocks until getFarmInventory returns, so the healer thread is held for the whole
    // collection.
    int invRC = utils.getFarmInventory();
    logger.logp(Level.FINER, CLASSNAME, methodName, "Done Calling DatasourceInventoryUtils.getFarmInventory.");
    return invRC;
       
  }  
	
	
	
	   /**
	 * Returns the IP address of the machine the code is running on.
	 * 
	 */
	public String getLocalIP(){
		final String methodName = "getLocalIP";
		// An empty string is returned if the local host cannot be resolved.
		String localIP = "";
		try {
			InetAddress hostname = InetAddress.getLocalHost();
			logger.logp(Level.FINE, CLASSNAME, methodName, "Local Hostname = " + hostname);
			localIP = hostname.getHostAddress();
			logger.logp(Level.FINE, CLASSNAME, methodName, "Local Host IP Address = " + localIP);
		}
		catch (UnknownHostException uhe) {
			logger.logp(Level.SEVERE, CLASSNAME, methodName, "Exception while getting hostname: " + uhe.getMessage(), uhe);
		}
		return localIP;
	}
  
}
