/*
 * Reads a database user ID and encoded password from a local properties file, decodes the
 * password, and targets this machine's own address on a fixed port. With those settings it probes
 * a remote disk manager service by binding a proxy and asking for its API version. The constructor
 * fills the userid, passwd, serverip and serverport fields, and loadSCStatus reads them on every
 * attempt. execute calls loadSCStatus repeatedly until it succeeds, reports bad credentials, or
 * the accumulated sleep time reaches the timeout, and returns the last status code.
 */
package com.ibm.director.storagecontrol.worker;

import com.ibm.lwi.security.interfaces.IEncryptionServices;
import com.ibm.sysmgmt.utils.Copyright;
import com.ibm.tpc.common.api.TPCRemoteException;
import com.ibm.tpc.disk.api.DiskVersion;
import com.ibm.tpc.disk.api.IDiskManagerService;
import com.syrerio.sanmgmt.middleware.data.NotAuthorizedException;
import com.syrerio.sanmgmt.middleware.data.SecurityContext;
import com.syrerio.sanmgmt.middleware.data.ServiceRegistry;
import com.syrerio.sanmgmt.middleware.data.UserSecurityContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.UndeclaredThrowableException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Pings the TPC server by requesting its API version, retrying until the
 * server is online, the credentials are rejected, or the timeout passes.
 */
@Copyright("\n\nLicensed Materials - Property of IBM\n\n(C) Copyright IBM Corp. 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nIBM Corp.\n\n\n")
public class SCStatusLoader implements SCFarmWorker {

	// Local constants
	private static final Logger logger = Logger.getLogger("com.ibm.director.storagecontrol");
	private static final String CLASSNAME = SCStatusLoader.class.getName();
	/**
	 * Equals 2,700,000 ms. It is compared only against the summed sleep intervals, so time spent
	 * inside loadSCStatus is not counted. The loop therefore makes at most 541 attempts with 540
	 * five-second sleeps between them.
	 */
	private static final long THREAD_TIMEOUT = 45 * 60 * 1000; // 45 minutes expressed in milliseconds
	private static final long THREAD_SLEEP_INTERVAL = 5 * 1000; // number of milliseconds to block
	private static final long MILLISECONDS_PER_SECOND = 1000;   // useful for time conversion calculations
	private static final long SECONDS_PER_MINUTE = 60;		    // useful for time conversion calculations
	
	/**
	 * These connection settings are written only by the constructor and read by loadSCStatus on
	 * each probe.
	 */
	private String userid = null;
	private String passwd = null;
	private String serverip = null;
	private int serverport = -1;

	/**
	 * Status codes that loadSCStatus and execute return alongside the interface's
	 * FARM_WORKER_STATUS_SUCCESS value; callers compare the returned int against these constants.
	 */
	public static final int TPC_SERVER_STATUS_UNKNOWN = 501;
	public static final int TPC_SERVER_STATUS_INACTIVE = 502;
	public static final int TPC_SERVER_STATUS_PENDING = 503;
	public static final int TPC_SERVER_STATUS_BAD_USERID_OR_PASSWORD = 504;
	public static final int TPC_SERVER_STATUS_ERROR = 505;

	public SCStatusLoader(IEncryptionServices encryptionService) {
	    final String METHOD = "<init>";
	    if (logger.isLoggable(Level.FINER)) {
	    		logger.entering(CLASSNAME, METHOD);
	    }

	    Properties databaseProperties = new Properties();
		String dirHome = System.getProperty("twg.directory.root");
		// Builds the path <twg.directory.root>/lwi/conf/overrides/database.properties, using the
		// platform's file separator between segments.
		File databasePropertiesFile = new File(dirHome + System.getProperty("file.separator") + "lwi"
    			+ System.getProperty("file.separator") + "conf" + System.getProperty("file.separator") + "overrides" 
    			+ System.getProperty("file.separator") + "database.properties");
    	// Try-with-resources closes the stream. If the file is missing or unreadable, the error is
    	// logged and the Properties object stays empty, so both getProperty lookups below return
    	// null.
    	try (FileInputStream databaseStream = new FileInputStream(databasePropertiesFile)) {
    		databaseProperties.load(databaseStream);
    	} catch (FileNotFoundException fnfe) {
    		logger.logp(Level.SEVERE, CLASSNAME, METHOD, "Exception while loading database.properties file: " + fnfe.getMessage(), fnfe);
		} catch (IOException ioe) {
			logger.logp(Level.SEVERE, CLASSNAME, METHOD, "Exception while loading database.properties file: " + ioe.getMessage(), ioe);
		}

		if(databaseProperties != null)
		{
    		//Obtain userid
    		userid = databaseProperties.getProperty("rcs.dbuser");
    		//Obtain password
    		String encryptedPassword = databaseProperties.getProperty("rcs.dbpassword");
    		// The decoded plain-text password stays in the field so that each probe can build a
    		// new security context from it.
    		passwd = encryptionService.passwordDecode(encryptedPassword);
    		//Obtain IP address
    		InetAddress localhost = null;
    		try {
    			// The server is addressed by this host's own IP. If the local name cannot be
    			// resolved, the code falls back to the loopback address.
    			localhost = InetAddress.getLocalHost();
    			serverip = localhost.getHostAddress();
    		} catch (UnknownHostException e) {
    			logger.logp(Level.WARNING, CLASSNAME, METHOD, "[TPC LifeCycle] The localhost DNS name can't be resolved. Using 127.0.0.1 as default IP");
    			serverip = "127.0.0.1";
    		}
    	    //Obtain TPC server port
    		serverport = 9550; //Default TPC port
    		if (logger.isLoggable(Level.FINEST)) {
    			logger.logp(Level.FINEST, CLASSNAME, METHOD, "[TPC LifeCycle] Local IP address is: " + serverip);
    			logger.logp(Level.FINEST, CLASSNAME, METHOD, "[TPC lifeCycle] Local userid is:" + userid);
    		}
		}

	    if (logger.isLoggable(Level.FINER)) {
	    		logger.exiting(CLASSNAME, METHOD);
	    }
	}

	// Implementation of the SCFarmWorker interface method
	public int execute() {

 	    final String METHOD = "execute";
 	    if (logger.isLoggable(Level.FINER)) {
 	    		logger.entering(CLASSNAME, METHOD);
 	    }

		// Holds the result of the most recent loadSCStatus call. The first call runs before any
		// elapsed-time check, so a quick answer returns without sleeping.
		int resultStatus;

		// Counts only completed sleep intervals. After k sleeps the value is 5000*k, and retries
		// continue while it is below THREAD_TIMEOUT, which stops the loop at k = 540.
		long ThreadRunTimeInMilliseconds = 0;
		long ThreadRunTimeInMinutes = 0;

		/*
		 * Perform the first attempt before checking the elapsed time,
		 * in case the status was determined very quickly.
		 */
		for (resultStatus = loadSCStatus(); resultStatus != FARM_WORKER_STATUS_SUCCESS && ThreadRunTimeInMilliseconds < THREAD_TIMEOUT; resultStatus = loadSCStatus()) {
			/* If the operation failed due to bad password, then return
			 * to caller immediately instead of retrying.
			 */			
			if (resultStatus == TPC_SERVER_STATUS_BAD_USERID_OR_PASSWORD) {
			    if (logger.isLoggable(Level.FINER)) {
		    			logger.exiting(CLASSNAME, METHOD, resultStatus);
		    		}
				// Bad credentials end the method at once with code 504, skipping the timeout
				// warning and the final status log.
				return resultStatus;
			}
			try {
				// Delay before re-checking
				Thread.sleep(THREAD_SLEEP_INTERVAL);
				// The increment follows the sleep inside the try. An interrupted sleep is logged
				// and adds nothing to the counter, so the loop keeps retrying.
				ThreadRunTimeInMilliseconds += THREAD_SLEEP_INTERVAL;
				if (logger.isLoggable(Level.FINEST)) {
					// Integer division truncates the value; for example, 125,000 ms becomes 125 s,
					// which becomes 2 minutes.
					ThreadRunTimeInMinutes = ThreadRunTimeInMilliseconds / MILLISECONDS_PER_SECOND / SECONDS_PER_MINUTE;
					logger.logp(Level.FINEST, CLASSNAME, METHOD, "Thread has been running for " + ThreadRunTimeInMinutes + " minute(s).");
				}
			} catch (InterruptedException e) {
				logger.logp(Level.SEVERE, CLASSNAME, METHOD, "Thread was interrupted while sleeping: " + e.getMessage());
			}
		}

		// When the loop ends without an early return, the status is either success or the last
		// failure code seen at the timeout.
		if (resultStatus == FARM_WORKER_STATUS_SUCCESS) {
			if (logger.isLoggable(Level.FINEST)) {
				ThreadRunTimeInMinutes = ThreadRunTimeInMilliseconds / MILLISECONDS_PER_SECOND / SECONDS_PER_MINUTE;
				logger.logp(Level.FINEST, CLASSNAME, METHOD, "[TPC LifeCycle] TPC server comes online after " + ThreadRunTimeInMinutes + " minutes.");
			}
		} else {
			// At the timeout this reports 2,700,000 / 1000 / 60 = 45 minutes.
			ThreadRunTimeInMinutes = ThreadRunTimeInMilliseconds / MILLISECONDS_PER_SECOND / SECONDS_PER_MINUTE;
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "The TPC server was not online after " + ThreadRunTimeInMinutes + " minutes.");
		}
	    if (logger.isLoggable(Level.FINEST)) {
	    		logger.logp(Level.FINEST, CLASSNAME, METHOD, "[TPC LifeCycle] TPC server status final loaded with:" + resultStatus);
	    }
	    if (logger.isLoggable(Level.FINER)) {
	    		logger.exiting(CLASSNAME, METHOD, resultStatus);
	    }
		return resultStatus;
	}

	public int loadSCStatus() {
	    final String METHOD = "getTPCServerStatus";
	    if (logger.isLoggable(Level.FINER)) {
	    		logger.entering(CLASSNAME, METHOD);
	    }

		DiskVersion diskVersion = null;
		int resultStatus = TPC_SERVER_STATUS_UNKNOWN;
		// A new security context and proxy are bound on every attempt, so each retry makes a fresh
		// connection with the stored settings.
		SecurityContext sc = new UserSecurityContext(userid, passwd);
		IDiskManagerService dskProxy = (IDiskManagerService)ServiceRegistry.bind(serverip, serverport, "DiskManagerService", IDiskManagerService.class, sc);
		// Obtain version of TPC server and log it
		try {
			// Maps the outcome of the version call to a status code. Success gives
			// FARM_WORKER_STATUS_SUCCESS. A NullPointerException gives the bad-credentials code,
			// TPCRemoteException gives inactive, and NotAuthorizedException,
			// UndeclaredThrowableException or any other Throwable gives pending. Of these, only
			// the bad-credentials code makes execute stop retrying early.
			diskVersion = dskProxy.getAPIVersion();
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, METHOD, "[TPC LifeCycle] Get TPC API version was successful with server version:" + diskVersion.getVersion());
			}
			resultStatus = FARM_WORKER_STATUS_SUCCESS;
		} catch(NullPointerException e) {
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, METHOD, "[TPC LifeCycle] Bad userid or password connecting to the TPC server.");
			}
			resultStatus = TPC_SERVER_STATUS_BAD_USERID_OR_PASSWORD;

		} catch (TPCRemoteException e) {
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, METHOD, "[TPC LifeCycle] TPC Server remote exception occurred with msg: " + e.getMessage());
			}
			resultStatus = TPC_SERVER_STATUS_INACTIVE;

		} catch(NotAuthorizedException e) {
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, METHOD, "[TPC LifeCycle] NotAuthorizedException while trying to get TPC API version: " + e.getMessage());
			}
			resultStatus = TPC_SERVER_STATUS_PENDING;

		} catch (UndeclaredThrowableException e) {
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, METHOD, "[TPC LifeCycle] TPC Server's connection was reset with msg:" + e.getMessage());
			}
			resultStatus = TPC_SERVER_STATUS_PENDING;

		} catch (Throwable t) {
			// This catch-all must come after the specific handlers. Unlike the other handlers, it
			// logs at FINEST without first checking the level.
			logger.logp(Level.FINEST, CLASSNAME, METHOD, "[TPC LifeCycle] TPC Server has a bad initialization status with msg:" + t.getMessage());
			resultStatus = TPC_SERVER_STATUS_PENDING;

		}

	    if (logger.isLoggable(Level.FINER)) {
	    		logger.exiting(CLASSNAME, METHOD, resultStatus);
	    }
		return resultStatus;
	}
}
