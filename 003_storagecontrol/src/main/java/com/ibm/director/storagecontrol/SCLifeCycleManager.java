/*
 * Holds the services Storage Control needs as a singleton and moves it through startup. setService
 * fills one field per matching interface. The first notifyStart call that sees the activation
 * service registers it, reads the activation and HA state, and starts the activate thread. A later
 * call, once the other six services are present and Storage Control is activated, starts the farm
 * init thread and registers a farm removal listener filtered by the local IP. notifyStop stops
 * Storage Control unless HA is configured, and notifyInventory waits for startup to finish before
 * it collects the inventory. Every public method except getInstance is synchronized on the
 * instance, so these steps never overlap.
 */
package com.ibm.director.storagecontrol;

import com.ibm.director.storagecontrol.thread.SCFarmActivateThread;
import com.ibm.director.storagecontrol.thread.SCFarmInitThread;
import com.ibm.director.storagecontrol.util.IPUtil;
import com.ibm.director.storagecontrol.util.SCUtil;
import com.ibm.director.storagecontrol.worker.SCFarmInventoryCollector;
import com.ibm.director.storagecontrol.worker.SCFarmRemovalListener;
import com.ibm.director.storagecontrol.worker.SCFarmWorker;
import com.ibm.lwi.security.interfaces.IEncryptionServices;
import com.ibm.sysmgmt.resource.caching.ResourceCachingException;
import com.ibm.sysmgmt.resource.caching.ResourceCachingService;
import com.ibm.sysmgmt.resource.collection.ResourceFilter;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.sysmgmt.utils.Copyright;
import com.ibm.usmi.services.discovery.IDiscoveryService;
import com.ibm.usmi.services.discovery.integrator.IDiscoveryIntegratorService;
import com.ibm.usmi.services.localsystem.IComponentActivationService;
import com.ibm.usmi.services.localsystem.ILocalSystemService;
import com.ibm.usmi.services.manageableelement.IManageableElementService;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Collects the services Storage Control needs and drives its start, stop and inventory.
 *
 */
@Copyright("\n\nLicensed Materials - Property of IBM\n\n" +
        "(C) Copyright IBM Corp. 2013, 2014 All Rights Reserved.\n\n" + 
        "US Government Users Restricted Rights - Use, duplication or\n" + 
        "disclosure restricted by GSA ADP Schedule Contract with\n" + 
        "IBM Corp.\n\n\n") 
public class SCLifeCycleManager
{
    private static final Logger logger = Logger.getLogger(Activator.PLUGIN_ID);
    private static final String CLASSNAME = SCLifeCycleManager.class.getName();

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static SCLifeCycleManager instance = new SCLifeCycleManager();
    
    private static final int START_PROCESS_INITIALIZED = 0;
    private static final int START_PROCESS_FINISHED = 1;
    
    /**
     * That is 1,800,000 ms; with the 10,000 ms step in notifyInventory, it allows at most 180
     * waits.
     */
    private static final int INVENTORY_WAIT_TIMEOUT = 1000 * 60 * 30; // wait 30 minutes for farm startup to finish. 
    
    /**
     * These constants build the resource caching filter in notifyStart that selects this server's
     * storage ensemble farm.
     */
    private static final String RESOURCE_TYPE_FARM = "Farm";
    private static final String RESOURCE_FARMTYPE = "FarmType";
    private static final String RESOURCE_VALUE_STORAGEENSEMBLE = "StorageEnsemble";
    
    private static final String RESOURCE_IPV4ADDRESS = "IPv4Address";
    private static final String RESOURCE_IPV6ADDRESS = "IPv6Address";

    private IManageableElementService meService;
    private ILocalSystemService localSysService;
    private ResourceCachingService rcsService;
    private IEncryptionServices encryptService;
    private IDiscoveryService discoveryService;
    private IComponentActivationService activateService;
    private IDiscoveryIntegratorService discoveryIntegratorService;

    /**
     * Set only at registration, so if Storage Control was not activated then, every later
     * notifyStart stops at the activation check.
     */
    private boolean isActivated = false;
    /**
     * Makes registration run once; no method here resets it, so a re-added activation service is
     * not registered again.
     */
    private boolean isRegistered = false;
    /**
     * Once true, notifyStart skips the init block, and each call leaves startProcessState as it
     * is.
     */
    private boolean isInitialized = false;
    /**
     * Read by notifyStop; it is false until registration reads the real HA setting.
     */
    private boolean isHA = false;
    /**
     * notifyInventory polls this; it is START_PROCESS_FINISHED only once a notifyStart call has
     * finished its init path.
     */
    private int startProcessState = START_PROCESS_INITIALIZED;
    
    private SCLifeCycleManager()
    {}
    
    //singleton
    public static SCLifeCycleManager getInstance()
    {
        return instance;
    }
    
    /** Because there will be multiple threads this method is synchronized.
     * @param service Service that we wish to remember
     */
    public synchronized void setService(Object service)
    {
        // The checks are independent, so one object that implements several interfaces fills
        // several fields; a null or unmatched object changes nothing.
        if(service instanceof IManageableElementService)
        {
            this.meService = (IManageableElementService) service;
        }
        if(service instanceof ILocalSystemService)
        {
            this.localSysService = (ILocalSystemService) service;
        }
        if(service instanceof ResourceCachingService)
        {
            this.rcsService = (ResourceCachingService) service;
        }

        if(service instanceof IEncryptionServices)
        {
            this.encryptService = (IEncryptionServices)service;
        }
        
        if(service instanceof IDiscoveryService)
        {
            this.discoveryService = (IDiscoveryService)service;
        }

        if(service instanceof IComponentActivationService )
        {
            this.activateService = (IComponentActivationService)service;
        }

        if(service instanceof IDiscoveryIntegratorService )
        {
            this.discoveryIntegratorService = (IDiscoveryIntegratorService)service;
        }
    }
    /** Called when a service gets added
     * This is a low cost call to see if all of the services that we need are available
     * and if they are start up the core initialization.
     */
    public synchronized void notifyStart()
    {
        final String METHOD = "notifyStart";
        if (logger.isLoggable(Level.FINER))
        {
            logger.entering(CLASSNAME, METHOD);
        }
        
        // Each call before init has finished starts out not finished, so an inventory waiting now
        // holds until this call or a later one sets it to finished.
        if (!isInitialized)
        {
            // A waiting inventory therefore holds until this call or a later one finishes the init
            // path.
            startProcessState = START_PROCESS_INITIALIZED;
        }
        
        // initialize activate service
        if ((null != activateService) && !isRegistered)
        {
            if (logger.isLoggable(Level.FINEST))
            {
                logger.logp(Level.FINEST, CLASSNAME, METHOD, "[TPC LifeCycle] Register extension before the lifecycle");
            }
            
            isRegistered = true;
            isActivated = SCUtil.isSCActivated(activateService);
            isHA = SCUtil.isHA();
            
            // The activate thread is started and not joined, so registration finishes without
            // waiting for it.
            SCFarmActivateThread activateThread = 
                new SCFarmActivateThread(activateService, isActivated, isHA);
            activateThread.start();
                        
            if (logger.isLoggable(Level.FINER))
            {
                logger.exiting(CLASSNAME, METHOD);
            }        
            return;
        }
    
        // check for all services are ready
        if ((meService != null) && (localSysService != null) && (rcsService != null) 
                && (encryptService != null) && (discoveryService != null) && (discoveryIntegratorService != null) && isRegistered)
        {
            // nothing to do until SC is activated
            if (!isActivated)
            {
                if (logger.isLoggable(Level.FINER))
                {
                    logger.exiting(CLASSNAME, METHOD);
                }        
                return;
            }
            
            if (!isInitialized)
            {
                if (logger.isLoggable(Level.FINEST))
                {
                    logger.logp(Level.FINEST, CLASSNAME, METHOD, "[TPC LifeCycle] Start polling TPC server status.");
                }
    
                // start polling TPC server status
                SCFarmInitThread farmInit = new SCFarmInitThread(meService, rcsService, encryptService, discoveryService);
                // Runs in the background; isInitialized below is set without waiting for this
                // thread.
                farmInit.start();

                // get SC IP information
                String SCip = IPUtil.getLocalIP();
                
                if (null != SCip)
                {
                    if (logger.isLoggable(Level.FINEST))
                    {
                        logger.logp(Level.FINEST, CLASSNAME, METHOD, "Registering farm removal listener with the Resource Caching Service...");
                    }
        
                    // Build a resource filter, which resource caching service will follow
                    String filterStr = RESOURCE_FARMTYPE + " contains '" + RESOURCE_VALUE_STORAGEENSEMBLE + "' AND " + "(" +
                    RESOURCE_IPV4ADDRESS + " array-contains '" + SCip + "'" + " OR " + RESOURCE_IPV6ADDRESS + " array-contains '[" + SCip + "]')";
                    ResourceFilter resultsFilter = new ResourceFilter(RESOURCE_TYPE_FARM, null, filterStr);
                
                    ResourceListCriteria ListCriteria = new ResourceListCriteria();
                    ListCriteria.addResourceFilter(resultsFilter);
                    
                    SCFarmRemovalListener frl = new SCFarmRemovalListener(meService, rcsService, encryptService, discoveryService);
                    
                    try
                    {
                        // A registration failure is only logged below, and init is still marked
                        // finished afterward.
                        this.rcsService.registerListener(frl, ListCriteria, 2);
                    }
                    catch (ResourceCachingException re)
                    {
                        logger.logp(Level.SEVERE, CLASSNAME, METHOD, "[TPC LifeCycle] Error while registering Farm Removal Listener.", re);
                    }
                }
                else
                {
                    logger.logp(Level.WARNING, CLASSNAME, METHOD, "[TPC LifeCycle] Can't get local IP address. Healer will not be able to register itself.");
                    // Releases any waiting inventory, but isInitialized stays false, so the next
                    // notifyStart resets the state and repeats init, including another
                    // SCFarmInitThread.
                    startProcessState = START_PROCESS_FINISHED;

                    if (logger.isLoggable(Level.FINER))
                    {
                        logger.exiting(CLASSNAME, METHOD);
                    }        
                    return;   
                }
                
                // finish init;
                isInitialized = true;
                // Both flags are set together, so later calls neither reset the state nor start
                // init again.
                startProcessState = START_PROCESS_FINISHED;
            }
        }
        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(CLASSNAME, METHOD);
        }        
    }

    /** Called when the component activation service is removed
     */
    public synchronized void notifyStop()
    {   
        final String METHOD = "notifyStop";
        // Only the HA flag decides the path, and no flags are reset here, so a later notifyStart
        // still sees the earlier registration and init.
        if (!isHA)
        {
            SCServerManager.stopStorageControl();
        }
        else
        {
            if (logger.isLoggable(Level.INFO))
            {
                logger.logp(Level.INFO, CLASSNAME, METHOD, "System is configured for HA: " + isHA + ".  HA should stop Storage Control."); 
            }
        }
    }
    
    /**
     * Waits for notifyStart to finish, then runs the farm inventory.
     */
    public synchronized void notifyInventory()
    {
        final String METHOD = "notifyInventory";
        if (logger.isLoggable(Level.FINER))
        {
            logger.entering(CLASSNAME, METHOD);
        }

        // A 10,000 ms step against the 1,800,000 ms timeout gives at most 180 passes of the loop.
        int stepWait = 10000;
        int waitTime = 0;
        while(waitTime < INVENTORY_WAIT_TIMEOUT)
        {
            if(startProcessState == START_PROCESS_FINISHED)
            {
                break;
            }

            // The wait gives up this object's lock, so notifyStart can finish meanwhile.
            // Interruption is ignored, and the wait counts the full step even if it ended early.
            try{wait(stepWait);}catch(InterruptedException ie){}
            waitTime += stepWait;
        }
        
        // The loop ends on its count alone after the last wait, so a start that finished during
        // that final wait is still treated as a timeout.
        if(waitTime >= INVENTORY_WAIT_TIMEOUT)
        {
            logger.logp(Level.WARNING, CLASSNAME, "notifyInventory", "Time out when waiting notifyStart function to finish, inventory proccess exit");
            if (logger.isLoggable(Level.FINER))
            {
                logger.exiting(CLASSNAME, METHOD);
            }
            return;
        }

        // The inventory runs while this object's lock is held, so notifyStart, setService and
        // notifyStop block until execute returns.
        SCFarmInventoryCollector scFarmInventoryCollector = new SCFarmInventoryCollector();
        int invStatus = scFarmInventoryCollector.execute();
        // A non-success status is only logged, and no retry follows.
        if( invStatus != SCFarmWorker.FARM_WORKER_STATUS_SUCCESS ) {
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "Inventory failed with status : " + invStatus );
        }
        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(CLASSNAME, METHOD);
        }
    }
	
}
