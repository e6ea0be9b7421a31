/*
 * Implements the external activation extension with activate and deactivate methods that only log
 * at INFO level and return null, so they report no component state.
 */
package com.ibm.director.storagecontrol;

import com.ibm.sysmgmt.utils.Copyright;
import com.ibm.usmi.services.localsystem.IDirectorComponent;
import com.ibm.usmi.services.localsystem.IExternalActivationExt;

import java.util.logging.Level;
import java.util.logging.Logger;

@Copyright("\n\nLicensed Materials - Property of IBM\n\n" +
        "(C) Copyright IBM Corp. 2013 All Rights Reserved.\n\n" + 
        "US Government Users Restricted Rights - Use, duplication or\n" + 
        "disclosure restricted by GSA ADP Schedule Contract with\n" + 
        "IBM Corp.\n\n\n") 
public class ExternalActivationExt implements IExternalActivationExt
{
    /**
     * Uses the shared plugin logger, so these messages appear with the rest of Storage Control's
     * logging.
     */
    private static final Logger logger = Logger.getLogger(Activator.PLUGIN_ID);
    private static final String CLASSNAME = ExternalActivationExt.class.getName();
    
	public IDirectorComponent.ComponentState activate() 
	{
	    final String METHOD = "activate";
        if (logger.isLoggable(Level.INFO))
        {
            logger.logp(Level.INFO, CLASSNAME, METHOD, "Activating external Storage Control services...");
        }
		
		// Returns null as the component state; nothing is started here.
		return null;
	}
	
	public IDirectorComponent.ComponentState deactivate() 
	{
	    final String METHOD = "deactivate";
        if (logger.isLoggable(Level.INFO))
        {
            logger.logp(Level.INFO, CLASSNAME, METHOD, "Deactivating external Storage Control services...");
        }
		
		// Likewise returns null as the state, and nothing is stopped.
		return null;
	}

}
