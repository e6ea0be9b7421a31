package com.ibm.director.storagecontrol.util;

import com.ibm.sysmgmt.utils.Copyright;
import com.ibm.usmi.services.localsystem.IComponentActivationService;
import com.ibm.usmi.services.localsystem.IDirectorComponent;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

@Copyright
(
    "\n\nLicensed Materials - Property of Example\n\n(C) Copyright Example Corp. 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n\n\n"
)

public class SCActivationUtil
{
    private static final Logger logger = Logger.getLogger("com.ibm.director.storagecontrol");
    private static final String CLASSNAME = SCActivationUtil.class.getName();

    /**
     * Retrieves the status of the Storage Control component from the DSM.
     * 
     * @param activateService
     *            a reference to the DSM Extended API Component Activation
     *            service
     * @return true or false - indicates whether Storage Control is Activated or
     *         not.
     */
    public static boolean isStorageControlActivated(IComponentActivationService activateService)
    {
        final String METHOD = "isStorageControlActivated";
        // Each log call is guarded by isLoggable so the message strings are only built when that
        // level is enabled.
        if (logger.isLoggable(Level.FINER))
            logger.entering(CLASSNAME, METHOD);
        // The list returned by getAll is used without a null check, so a null result fails on the
        // size call below; an empty list falls through to false.
        List<IDirectorComponent> activationServices = activateService.getAll();
        if (logger.isLoggable(Level.INFO))
            logger.logp(Level.INFO, CLASSNAME, METHOD, "activationServices.size() = " + activationServices.size());
        if (logger.isLoggable(Level.INFO))
            logger.logp(Level.INFO, CLASSNAME, METHOD, "activationServices were not null.");

        // Only the first component with the STORAGE_CONTROL ID is examined; later duplicates are
        // never reached because both branches return.
        for (IDirectorComponent component : activationServices)
        {
            if (logger.isLoggable(Level.INFO))
                logger.logp(Level.INFO, CLASSNAME, METHOD, "component.getComponentID() = " + component.getComponentID());
            // Matching is by exact, case-sensitive component ID; a component whose ID is null
            // would throw here rather than be skipped.
            if (component.getComponentID().equals("STORAGE_CONTROL"))
            {
                if (logger.isLoggable(Level.FINEST))
                    logger.logp(Level.FINEST, CLASSNAME, METHOD, "STORAGE_CONTROL component found.");
                if (logger.isLoggable(Level.FINEST))
                    logger.logp(Level.FINEST, CLASSNAME, METHOD, "Storage Control Activation Status = " + component.getComponentState());
                // The state is compared with equals against the Activated constant, so any other
                // state, including null-free intermediate states, counts as not activated.
                if (component.getComponentState().equals(IDirectorComponent.ComponentState.Activated))
                {
                    if (logger.isLoggable(Level.FINER))
                        logger.exiting(CLASSNAME, METHOD, true);
                    return true;
                }
                else
                {
                    // the first STORAGE_CONTROL component decides the result
                    if (logger.isLoggable(Level.FINER))
                        logger.exiting(CLASSNAME, METHOD, false);
                    return false;
                }
            }
        }
        // if Storage Control is not registered with DSM as a Director
        // Component, then it is not available.
        if (logger.isLoggable(Level.FINER))
            logger.exiting(CLASSNAME, METHOD, false);
        // Reached when no component carries the STORAGE_CONTROL ID, including when the list is
        // empty.
        return false;
    }

}
