/*
 * Registers the Storage Control external activation extension with the component activation
 * service, so that registration can run on its own thread as a Runnable. The constructor stores
 * the service, and run then makes the single registration call under a fixed display name.
 */
package com.ibm.director.storagecontrol;

import com.ibm.sysmgmt.utils.Copyright;
import com.ibm.usmi.services.localsystem.IComponentActivationService;

import java.util.logging.Level;
import java.util.logging.Logger;

/*
 * 
 * Register the Storage Control Extension for the external action 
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
public class RegisterSCExtension implements Runnable{
    public static final Logger logger = Logger.getLogger("com.ibm.director.storagecontrol");
    public static final String CLASSNAME = RegisterSCExtension.class.getName();
    /**
     * Set once by the constructor and read only by run, so run needs a constructed instance.
     */
    private IComponentActivationService componentActivationService;

    public RegisterSCExtension(IComponentActivationService componentActivationService) {
        this.componentActivationService=componentActivationService;
    }
    
    @Override
    public void run()     {
        String methodName = "run";
        if(logger.isLoggable(Level.INFO))
            logger.logp(Level.INFO, CLASSNAME, methodName, "Registering Storage Control Extension...");
        // Each call of run builds a new ExternalActivationExt instance for this registration.
        componentActivationService.registerExternalExtension("IBM Systems Director Storage Control", new ExternalActivationExt());
    }
}
