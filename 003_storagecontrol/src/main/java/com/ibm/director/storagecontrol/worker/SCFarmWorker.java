/*
 * Contract for a single farm step: execute returns an int status, where 0 means success and
 * callers treat any other value as failure.
 */
package com.ibm.director.storagecontrol.worker;

import com.ibm.sysmgmt.utils.Copyright;

@Copyright("\n\nLicensed Materials - Property of IBM\n\n"
		+ "(C) Copyright IBM Corp. 2013 All Rights Reserved.\n\n"
		+ "US Government Users Restricted Rights - Use, duplication or\n"
		+ "disclosure restricted by GSA ADP Schedule Contract with\n"
		+ "IBM Corp.\n\n\n")
public interface SCFarmWorker {
	public static final int FARM_WORKER_STATUS_SUCCESS = 0;
	public int execute();
}
