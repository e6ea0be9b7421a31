/*
 * Runs farm discovery and then farm unlocking in order, adding each step's status to a list that
 * callers read through getAllResult. A failed discovery stops the run before the unlocker, so the
 * list holds one entry on that path and two otherwise. Subclasses inherit the four services, the
 * logger and the status list.
 */
package com.ibm.director.storagecontrol.worker;

import com.ibm.lwi.security.interfaces.IEncryptionServices;
import com.ibm.sysmgmt.resource.caching.ResourceCachingService;
import com.ibm.sysmgmt.utils.Copyright;
import com.ibm.usmi.services.discovery.IDiscoveryService;
import com.ibm.usmi.services.manageableelement.IManageableElementService;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

@Copyright("\n\nLicensed Materials - Property of IBM\n\n"
		+ "(C) Copyright IBM Corp. 2013 All Rights Reserved.\n\n"
		+ "US Government Users Restricted Rights - Use, duplication or\n"
		+ "disclosure restricted by GSA ADP Schedule Contract with\n"
		+ "IBM Corp.\n\n\n")
public abstract class SCFarmWorkerThread extends Thread {
	protected static final Logger logger = Logger
			.getLogger("com.ibm.director.storagecontrol");
	protected static final String CLASSNAME = SCFarmWorkerThread.class.getName();

	/**
	 * Filled in call order: the discovery status first, then the unlock status if discovery
	 * succeeded.
	 */
	protected List<Integer> status = new ArrayList<Integer>();
	protected IManageableElementService meService = null;
	protected ResourceCachingService rcsService = null;
	protected IEncryptionServices encryptService = null;
	/**
	 * Used here only to build the SCFarmDiscoverer; the unlocker takes the other three services.
	 */
	protected IDiscoveryService discoveryService = null;

	public SCFarmWorkerThread(IManageableElementService meServiceIn,
			ResourceCachingService rcsServiceIn,
			IEncryptionServices encryptServiceIn,
			IDiscoveryService discoServiceIn) {
		meService = meServiceIn;
		rcsService = rcsServiceIn;
		encryptService = encryptServiceIn;
		discoveryService = discoServiceIn;
	}

	/**
	 * Does its work on the calling thread and blocks until both steps finish, because each step
	 * waits for its own asynchronous callbacks.
	 */
	public void execute() {
		final String METHOD = "execute";

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHOD);
		}

		if (logger.isLoggable(Level.FINEST)) {
			logger.logp(Level.FINEST, CLASSNAME, METHOD,
					"[TPC LifeCycle] Performing Storage Control Farm discovery.");
		}
		final SCFarmDiscoverer farmDiscoverer = new SCFarmDiscoverer(
				discoveryService, meService);
		final int discResult = farmDiscoverer.execute();
		status.add(discResult);
		// Unlocking depends on the farm having been discovered, so any nonzero discovery code
		// returns before the unlocker is built.
		if (discResult != SCFarmWorker.FARM_WORKER_STATUS_SUCCESS) {
			logger
					.logp(
							Level.WARNING,
							CLASSNAME,
							METHOD,
							"[TPC LifeCycle] SC Farm Discoverer failed to discover the farm with rc="
									+ discResult);
			return;
		}

		if (logger.isLoggable(Level.FINEST)) {
			logger.logp(Level.FINEST, CLASSNAME, METHOD,
					"[TPC LifeCycle] Performing Storage Control Farm unlock.");
		}
		final SCFarmUnlocker scFarmUnlocker = new SCFarmUnlocker(meService,
				rcsService, encryptService);
		final int unlockResult = scFarmUnlocker.execute();
		status.add(unlockResult);
		if (unlockResult != SCFarmWorker.FARM_WORKER_STATUS_SUCCESS) {
			logger.logp(Level.WARNING, CLASSNAME, METHOD,
					"[TPC LifeCycle] SC Farm Unlocker failed to unlock the farm with rc="
							+ unlockResult);
			return;
		}
	}

	/**
	 * Returns the list itself, not a copy. For example, [0, 205] means discovery succeeded and the
	 * farm access request failed.
	 */
	public List<Integer> getAllResult() {
		return status;
	}

}
