/*
 * Runs one farm inventory pass by calling DatasourceInventoryUtils.getFarmInventory and turning
 * its return code into a worker status. The call is synchronous here, so execute returns only
 * after the utility returns. Only return code 4 yields success; any other code yields 401.
 */
package com.ibm.director.storagecontrol.worker;

import com.ibm.director.services.etpc.datasource.common.DatasourceInventoryUtils;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This will call the DSLM code
 *
 */

@Copyright("\n\nLicensed Materials - Property of IBM\n\n(C) Copyright IBM Corp. 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nIBM Corp.\n\n\n")
public class SCFarmInventoryCollector implements SCFarmWorker {

    //Logger
	private static final Logger logger = Logger.getLogger("com.ibm.director.storagecontrol");
	private static final String CLASSNAME = SCFarmInventoryCollector.class.getName();
    
    // Farm inventory status code for a failed collection
    public static final int FARM_INVENTORY_STATUS_FAILED = 401;
    
    @Override
    public int execute() {
    	final String METHOD = "execute";
		if (logger.isLoggable(Level.FINER))
			logger.entering( CLASSNAME, METHOD );
		
		// Placeholder only; both branches below overwrite it, so -1 is never returned.
		int status = -1;
		DatasourceInventoryUtils utils = new DatasourceInventoryUtils();
		
		if (logger.isLoggable(Level.FINEST))
			logger.logp(Level.FINEST, CLASSNAME, METHOD , "Calling DatasourceInventoryUtils.getFarmInventory..." );
		
		// This is the interface in the DSLM code that will kick off the inventory collection for the Farm
		int invRC = utils.getFarmInventory();
		if (logger.isLoggable(Level.FINEST))
			logger.logp(Level.FINEST, CLASSNAME, METHOD , "Done Calling DatasourceInventoryUtils.getFarmInventory." );
		
		// Only an exact 4 counts as success, so for example 0 or 8 both map to
		// FARM_INVENTORY_STATUS_FAILED (401).
		if (invRC != 4) {
			status = SCFarmInventoryCollector.FARM_INVENTORY_STATUS_FAILED;
		} else {
			status = FARM_WORKER_STATUS_SUCCESS;
		}
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting( CLASSNAME, METHOD );
		
		return status;
	}
}
