/*
 * Runs on its own thread to register an ExternalActivationExt with the component activation
 * service and then restart or stop Storage Control through SCServerManager. The constructor
 * captures the service and two flags, and run reads the flags only after registration has
 * finished. A restart happens only when HA is off and activation is requested; every other
 * combination only stops Storage Control.
 */
package com.ibm.director.storagecontrol.thread;

import com.ibm.director.storagecontrol.ExternalActivationExt;
import com.ibm.director.storagecontrol.SCServerManager;
import com.ibm.usmi.services.localsystem.IComponentActivationService;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Worker Thread to register the Storage Control activation extension and restart or stop Storage Control
 */
public class SCFarmActivateThread extends Thread
{
    private final static Logger logger = Logger.getLogger("com.ibm.director.storagecontrol");
    private final static String CLASSNAME = SCFarmActivateThread.class.getName();
  
    private IComponentActivationService activationService;
    /**
     * These defaults are always overwritten by the only constructor, so the values passed in
     * decide the branch in run.
     */
    private boolean isActivate = true;
    private boolean isHA = true;
    


    public SCFarmActivateThread(IComponentActivationService activationService, boolean isActivate, boolean isHA)
    {
        this.activationService = activationService;
        this.isActivate = isActivate;
        this.isHA = isHA;
    }

    /**
     * This method is what the thread executes.
     */

    @Override
    public void run()
    {
        final String METHOD = "run";
        if (logger.isLoggable(Level.FINER))
        {
            logger.entering(CLASSNAME, METHOD);
        }

          // Register components of extension to activationService
          // enable storage control will be done by the activation service
        activationService.registerExternalExtension("IBM Systems Director Storage Control",
                                                     new ExternalActivationExt());
        if(logger.isLoggable(Level.FINEST))
            logger.logp(Level.FINEST, CLASSNAME, METHOD, "[SC Farm Activate] Registration complete. Activation service will automatically start SC when the advmgr is activated.");  
        
        // Example: isHA=false with isActivate=true stops and then starts; isHA=true with either
        // isActivate value, or isActivate=false, takes the else branch and only stops.
        if(!isHA && isActivate){
            // Stopping first means the start call that follows brings up a new instance, as the
            // log message says.
            SCServerManager.stopStorageControl();
            if(logger.isLoggable(Level.FINEST))
                logger.logp(Level.FINEST, CLASSNAME, METHOD, "Storage Control stopped, now starting new instance.");
            SCServerManager.startStorageControl();
        } else {
            SCServerManager.stopStorageControl();
        }

        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(CLASSNAME, METHOD);
        }
    }
}
