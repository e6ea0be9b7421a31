/*
 * Requests access to each storage farm found in the resource cache, using database credentials
 * read from a properties file. It builds the file path from the twg.directory.root JVM property,
 * loads the user and encoded password, and decodes the password once. It then asks the resource
 * caching service for Farm resources that match the shared SC filter. For each farm it runs a lite
 * query to refresh the endpoint, checks its communication state, requests access with the
 * credentials, and runs a second lite query. Every lite query blocks the calling thread on an
 * SCFarmUnlockerQueryListener until the endpoint reports back, so execute is synchronous and can
 * be slow.
 */
package com.ibm.director.storagecontrol.worker;

import com.ibm.director.storagecontrol.util.SCUtil;
import com.ibm.lwi.security.interfaces.IEncryptionServices;
import com.ibm.sysmgmt.resource.caching.ResourceCachingException;
import com.ibm.sysmgmt.resource.caching.ResourceCachingService;
import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.sysmgmt.resource.collection.ResourceFilter;
import com.ibm.sysmgmt.resource.collection.ResourceInstance;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.sysmgmt.utils.Copyright;
import com.ibm.usmi.services.accesspoint.ServiceAccessPointListener;
import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.manageableelement.IManageableElementService;
import com.ibm.usmi.services.manageableendpoint.IManageableEndpoint;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

@Copyright("\n\nLicensed Materials - Property of IBM\n\n"
		+ "(C) Copyright IBM Corp. 2013 All Rights Reserved.\n\n"
		+ "US Government Users Restricted Rights - Use, duplication or\n"
		+ "disclosure restricted by GSA ADP Schedule Contract with\n"
		+ "IBM Corp.\n\n\n")
public class SCFarmUnlocker implements SCFarmWorker {
	private static final Logger logger = Logger
			.getLogger("com.ibm.director.storagecontrol");
	private static final String CLASSNAME = SCFarmUnlocker.class.getName();

	/**
	 * Path relative to the directory root; it starts with a separator, so a root of /opt/dir joins
	 * to /opt/dir/lwi/conf/overrides/database.properties.
	 */
	private static final String DBFILE_PATH = File.separator + "lwi"
			+ File.separator + "conf" + File.separator + "overrides"
			+ File.separator + "database.properties";

	/**
	 * The three services come from the constructor and are used only inside execute.
	 */
	private IManageableElementService meService = null;
	private ResourceCachingService resourceCachingService = null;
	private IEncryptionServices encryptionService = null;

	/**
	 * Resource type name passed to ResourceFilter, so the cache query returns only farm instances.
	 */
	private static final String RESOURCE_TYPE_FARM = "Farm";

	/**
	 * Failure codes from execute, all in the 2xx range so none collides with
	 * FARM_WORKER_STATUS_SUCCESS (0); SCFarmWorkerThread records whichever one is returned.
	 */
	public static final int FARM_UNLOCKER_STATUS_FAILED_FILE_NOT_FOUND = 201;
	public static final int FARM_UNLOCKER_STATUS_FAILED_IP_UNRESOLVED = 202;
	public static final int FARM_UNLOCKER_STATUS_FAILED_NO_FARM_FOUND = 203;
	public static final int FARM_UNLOCKER_STATUS_FAILED_RCS_EXCEPTION = 204;
	public static final int FARM_UNLOCKER_STATUS_FAILED_RA_FAILED = 205;
	public static final int FARM_UNLOCKER_STATUS_FAILED_FARM_OFFLINE = 206;

	public SCFarmUnlocker(IManageableElementService meServiceIn,
			ResourceCachingService resourceCachingServiceIn,
			IEncryptionServices encryptionServiceIn) {
		meService = meServiceIn;
		resourceCachingService = resourceCachingServiceIn;
		encryptionService = encryptionServiceIn;
	}

	/**
	 * Returns at the first failure it meets, so one bad farm stops the run and later farms in the
	 * array are never handled; success requires every farm to pass the query, state check and
	 * access request.
	 */
	public int execute() {
		final String METHOD = "execute";

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASSNAME, METHOD);
		}

		// Construct database.properties file location based on
		// twg.directory.root JVM property
		final String dirHome = System
				.getProperty("twg.directory.root");
		// If twg.directory.root is unset, getProperty returns null and the concatenation gives a
		// path starting with "null", which fails to open and returns
		// FARM_UNLOCKER_STATUS_FAILED_FILE_NOT_FOUND.
		final String dbPropFile = dirHome + DBFILE_PATH;

		final Properties dbProp = new Properties();

		// Read property from database.properties and decoding password
		try (FileInputStream dbStream = new FileInputStream(new File(dbPropFile))) {
			// Any IOException is reported as FILE_NOT_FOUND, including read errors on a file that
			// exists.
			dbProp.load(dbStream);
		} catch (IOException e) {
			logger
					.logp(Level.SEVERE, CLASSNAME, METHOD,
							"[SC Farm Unlocker] Failed while reading database.properties file: "
									+ e.getMessage(), e);
			return FARM_UNLOCKER_STATUS_FAILED_FILE_NOT_FOUND;
		}

		final String db2uid = dbProp.getProperty("rcs.dbuser");
		// decode the password from encryption
		final String db2encrypwd = dbProp.getProperty("rcs.dbpassword");
		// Decoded once before the loop; the same user and password are passed to requestAccess for
		// every farm.
		final String db2pwd = encryptionService.passwordDecode(db2encrypwd);

		if (logger.isLoggable(Level.FINEST)) {
			logger.logp(Level.FINEST, CLASSNAME, METHOD,
					"[SC Farm Unlocker] Unlocker will use the userid:" + db2uid);
		}

		// Do a query from ri to get the farm from db, then invoke the lite
		// discover and request access to farm

		ResourceInstance[] farmSet = null;
		// Combines the Farm type with SCUtil's filter, so only farms accepted by that shared
		// filter are returned.
		final ResourceFilter resultsFilter = new ResourceFilter(
				RESOURCE_TYPE_FARM, null, SCUtil.getSCFilter());
		final ResourceListCriteria crit = new ResourceListCriteria();

		crit
				.addResourceFilter(resultsFilter);

		try {
			// A null or empty result is not an exception; both fall to the else branch below and
			// return NO_FARM_FOUND.
			farmSet = resourceCachingService.getResources(crit);
		} catch (ResourceCachingException e) {
			logger
					.logp(
							Level.SEVERE,
							CLASSNAME,
							METHOD,
							"[SC Farm Unlocker] RCS exception found when query for local farm",
							e);
			return FARM_UNLOCKER_STATUS_FAILED_RCS_EXCEPTION;
		}

		if ((farmSet != null) && (farmSet.length > 0)) {
			if (logger.isLoggable(Level.FINEST)) {
				logger
						.logp(Level.FINEST, CLASSNAME, METHOD,
								"[SC Farm Unlocker] SC Farm RIs length: "
										+ farmSet.length);
			}

			for (ResourceInstance farm : farmSet) {
				// Looks up manageable elements by the cached resource's GUID; an empty list ends
				// the whole run with NO_FARM_FOUND, even if earlier farms succeeded.
				final List<IManageableElement> FarmimeList = meService
						.getByGUID(farm.getResourceId());

				if (FarmimeList.size() > 0) {

					// Only the first element is used, and it is cast to IManageableEndpoint below,
					// so it must implement that interface.
					final IManageableElement farmMEP = FarmimeList.get(0);

					if (logger.isLoggable(Level.FINEST)) {
						logger.logp(Level.FINEST, CLASSNAME, METHOD,
								"[SC Farm Unlocker] Farm.GUID = "
										+ farmMEP.getGUID());
						logger.logp(Level.FINEST, CLASSNAME, METHOD,
								"[SC Farm Unlocker] FarmimeList[0].OID = "
										+ farmMEP.getObjectID());
						logger.logp(Level.FINEST, CLASSNAME, METHOD,
								"[SC Farm Unlocker] FarmimeList[0].Type = "
										+ farmMEP.getResourceType());
						logger
								.logp(Level.FINEST, CLASSNAME, METHOD,
										"[SC Farm Unlocker] Invoking lite query on Farm object "
												+ farm.getResourceId()
												+ " to update the MEP state.");

					}

					if (logger.isLoggable(Level.FINEST)) {
						logger
								.logp(
										Level.FINEST,
										CLASSNAME,
										METHOD,
										"[SC Farm Unlocker] Start lite query on Farm MEP.");
					}

					// A new listener is needed for every query because its completion flag is
					// never reset after it is set.
					SCFarmUnlockerQueryListener scFarmQueryStatusListener = new SCFarmUnlockerQueryListener();
					// lite query (option 2) to refresh the MEP state
					((IManageableEndpoint) farmMEP).query(
							2,
							farm.getResourceId(), scFarmQueryStatusListener);

					// Blocks with no upper bound, polling every five seconds, until the endpoint
					// calls discoveryComplete on the listener.
					scFarmQueryStatusListener.waitForCompletion();

					if (logger.isLoggable(Level.FINEST)) {
						logger
								.logp(
										Level.FINEST,
										CLASSNAME,
										METHOD,
										"[SC Farm Unlocker] Lite query on Farm MEP "
												+ farm.getResourceId()
												+ " completed with status:"
												+ scFarmQueryStatusListener
														.getResult());
					}

					// we need to check the communication state, then we can
					// decide whether request access on it or not
					final Property commState = farmMEP.getProperty(
							"CommunicationState", Locale
									.getDefault());
					// Only the value 2 is logged as OK and leads to the access request; a missing
					// property or any other number returns FARM_OFFLINE. A value that is not
					// numeric makes parseInt throw NumberFormatException out of execute.
					if ((commState != null)
							&& (Integer.parseInt(commState.getValue()) == 2)) {

						if (logger.isLoggable(Level.FINEST)) {
							logger.logp(Level.FINEST, CLASSNAME, METHOD,
									"[SC Farm Unlocker] Farm communication state is OK.");
						}
						// Request Access on Farm MEP.
						if (logger.isLoggable(Level.FINEST)) {
							logger.logp(Level.FINEST, CLASSNAME, METHOD,
									"[SC Farm Unlocker] Start request access on Farm MEP.");
						}

						final ServiceAccessPointListener scFarmAccessListener = new ServiceAccessPointListener(
								1, 60000);

						((IManageableEndpoint) farmMEP).requestAccess(db2uid,
								db2pwd, "SCFarmUnlockerThreadRequest",
								scFarmAccessListener);
						// requestAccess is asynchronous; this wait must finish before
						// getOverallResult, or the result would not yet reflect the responses.
						scFarmAccessListener.waitForAllResponses();

						final int FarmRequestAccessResult = scFarmAccessListener
								.getOverallResult();

						// Any nonzero overall result is treated as failure. The per-access-point
						// IDs and results are logged at WARNING before returning RA_FAILED.
						if (FarmRequestAccessResult != 0) {
							logger
									.logp(
											Level.WARNING,
											CLASSNAME,
											METHOD,
											"[SC Farm Unlocker] Request Access for farm get result:"
													+ FarmRequestAccessResult
													+ " and "
													+ scFarmAccessListener
															.getResultMessage(Locale
																	.getDefault()));

							List<ServiceAccessPointListener.ServiceAccessPointResult> SAPRequestAccessResults = scFarmAccessListener
									.getResults();

							if ((SAPRequestAccessResults != null)
									&& (SAPRequestAccessResults.size() > 0)) {
								logger.logp(Level.WARNING, CLASSNAME, METHOD,
										"Number of RSAP request access results: "
												+ SAPRequestAccessResults
														.size());
								for (int i = 0; i < SAPRequestAccessResults
										.size(); i++) {
									logger
											.logp(
													Level.WARNING,
													CLASSNAME,
													METHOD,
													"RSAP #"
															+ i
															+ " "
															+ SAPRequestAccessResults
																	.get(i)
																	.getID()
															+ " result = "
															+ SAPRequestAccessResults
																	.get(i)
																	.getResult());
								}
							} else {
								logger.logp(Level.SEVERE, CLASSNAME, METHOD,
										"No RSAP Request Access Results were found!");
							}

							if (logger.isLoggable(Level.FINER)) {
								logger
										.exiting(
												CLASSNAME,
												METHOD,
												FARM_UNLOCKER_STATUS_FAILED_RA_FAILED);
							}
							return FARM_UNLOCKER_STATUS_FAILED_RA_FAILED;
						}

						if (logger.isLoggable(Level.FINEST)) {
							logger
									.logp(
											Level.FINEST,
											CLASSNAME,
											METHOD,
											"[SC Farm Unlocker] Request access result is: "
													+ FarmRequestAccessResult);
						}

						if (logger.isLoggable(Level.FINEST)) {
							logger.logp(Level.FINEST, CLASSNAME, METHOD,
									"[SC Farm Unlocker] Done requesting access to the Storage Control farm "
											+ farm.getResourceId() + ".");
							logger
									.logp(Level.FINEST, CLASSNAME, METHOD,
											"[SC Farm Unlocker] Invoking lite query on Farm object "
													+ farm.getResourceId()
													+ " to update the MEP state.");
						}

						if (logger.isLoggable(Level.FINEST)) {
							logger.logp(Level.FINEST, CLASSNAME, METHOD,
									"[SC Farm Unlocker] Start lite query on Farm MEP.");
						}

						// The first listener has already completed, so a fresh one is created for
						// the refresh query that runs after access is granted.
						scFarmQueryStatusListener = new SCFarmUnlockerQueryListener();

						((IManageableEndpoint) farmMEP)
								.query(
										2,
										farm.getResourceId(),
										scFarmQueryStatusListener);
						// The second refresh also blocks; its status is only logged, and the loop
						// continues to the next farm whatever that status is.
						scFarmQueryStatusListener.waitForCompletion();

						if (logger.isLoggable(Level.FINEST)) {
							logger
									.logp(
											Level.FINE,
											CLASSNAME,
											METHOD,
											"[SC Farm Unlocker] Lite query on Farm MEP "
													+ farm.getResourceId()
													+ " completed with status:"
													+ scFarmQueryStatusListener
															.getResult()
															.getOverallStatusString());
						}

					} else {
						logger
								.logp(
										Level.WARNING,
										CLASSNAME,
										METHOD,
										"[SC Farm Unlocker] Farm is not online.");
						if (logger.isLoggable(Level.FINER)) {
							logger
									.exiting(
											CLASSNAME,
											METHOD,
											FARM_UNLOCKER_STATUS_FAILED_FARM_OFFLINE);
						}
						return FARM_UNLOCKER_STATUS_FAILED_FARM_OFFLINE;
					}

				} else {
					logger
							.logp(
									Level.WARNING,
									CLASSNAME,
									METHOD,
									"[SC Farm Unlocker] Farmimelist had no entries from output when query from resource instance: "
											+ FarmimeList.size());
					return FARM_UNLOCKER_STATUS_FAILED_NO_FARM_FOUND;
				}
			}

		} else {
			if (logger.isLoggable(Level.FINEST)) {
				logger
						.logp(Level.FINEST, CLASSNAME, METHOD,
								"[SC Farm Unlocker] No SC Farm resource instance found in the system.");
			}
			return FARM_UNLOCKER_STATUS_FAILED_NO_FARM_FOUND;
		}

		// Reached only when the cache returned at least one farm and every farm passed each check.
		return FARM_WORKER_STATUS_SUCCESS;

	}
}
