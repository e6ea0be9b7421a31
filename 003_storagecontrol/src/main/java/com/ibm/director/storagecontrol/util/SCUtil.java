/*
 * Answers status questions about Storage Control. isSCActivated scans the registered components,
 * isHA reads a system property, and getSCFilter builds a query string matching the local farm by
 * location or by address. getSCFilter calls isHA to decide whether floating IPs from IPUtil are
 * added alongside the local IP.
 */
package com.ibm.director.storagecontrol.util;

import com.ibm.sysmgmt.utils.IpAddrUtil;
import com.ibm.usmi.services.localsystem.IComponentActivationService;
import com.ibm.usmi.services.localsystem.IDirectorComponent;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * utility class to check status
 */
public class SCUtil
{

    private final static Logger logger = Logger.getLogger("com.ibm.director.storagecontrol");
    private final static String CLASSNAME = SCUtil.class.getName();


    /**
     * check if the Storage Control component is activated
     * @param activateService
     */
    public static boolean isSCActivated(IComponentActivationService activateService)
    {
        final String METHOD = "isSCActivated";
        if (logger.isLoggable(Level.FINER))
        {
            logger.entering(CLASSNAME, METHOD);           
        }

        // The list is used without a null check, so the service must return a list; an empty list
        // ends in false.
        List<IDirectorComponent> activationServices = activateService.getAll();
        if (logger.isLoggable(Level.INFO))
        {
            logger.logp(Level.INFO, CLASSNAME, METHOD, "activationServices.size() = " + activationServices.size());
            logger.logp(Level.INFO, CLASSNAME, METHOD, "activationServices were not null.");
        }       

        for(IDirectorComponent component : activationServices)
        {
            if (logger.isLoggable(Level.INFO))
            {
                logger.logp(Level.INFO, CLASSNAME, METHOD, "component.getComponentID() = " + component.getComponentID());
            }
            // The first component with this ID decides the result; any later component with the
            // same ID is never looked at.
            if(component.getComponentID().equals("STORAGE_CONTROL"))
            {
                if (logger.isLoggable(Level.FINEST))
                {
                    logger.logp(Level.FINEST, CLASSNAME, METHOD, "STORAGE_CONTROL component found.");                    
                    logger.logp(Level.FINEST, CLASSNAME, METHOD, "Storage Control Activation Status = " + component.getComponentState());                    
                }
                // Only the Activated state yields true; every other state of the matching
                // component yields false, and so does finding no match.
                if(component.getComponentState().equals(IDirectorComponent.ComponentState.Activated))
                {
                    if(logger.isLoggable(Level.FINER))
                    {
                        logger.exiting(CLASSNAME, METHOD, true);
                    }
                    return true;
                }
                else{
                    if(logger.isLoggable(Level.FINER))
                    {
                        logger.exiting(CLASSNAME, METHOD, false);
                    }
                    return false;
                }
            }
        }

        if(logger.isLoggable(Level.FINER))
        {
            logger.exiting(CLASSNAME, METHOD, false);
        }
        return false;
    }
    
    public static boolean isHA()
    {
        // An unset property gives null, which Boolean.parseBoolean turns into false; only "true",
        // in any letter case, gives true.
        String isSCHA = System.getProperty("com.ibm.director.HAEnabled");
        boolean isHA = Boolean.parseBoolean(isSCHA);
        return isHA;
    }
    
    /**
     * get filter to find local SC Object
     * @return the filter matching the local farm by location or local and floating IP addresses
     */
    public static String getSCFilter()
    {
        final String METHOD = "getSCFilter";
        // getLocalIP gives null when the local host cannot be resolved; the filter then holds only
        // the Local location term (and any HA floating IPs).
        String localIP = IPUtil.getLocalIP();
        // The opening parenthesis is closed after all address terms are added, so they stay
        // grouped as alternatives under the FarmType condition.
        String filter = "FarmType='StorageEnsemble' AND (SourceTokens array-contains 'Location=\"Local\"'";

        // A colon marks IPv6; both bare and bracketed forms are added because the stored address
        // may be written either way.
        if(localIP != null && localIP.indexOf(":") != -1)
        {
            filter = filter + " OR IPv6Address array-contains '" + localIP +"' OR IPv6Address array-contains '[" + localIP +"]'";

        } else if(localIP != null) {
            filter = filter + " OR IPv4Address array-contains '" + localIP+ "'";
        }
        
        if(isHA())
        {
            List<String> floatIPs = IPUtil.getFloatIPs();
            for(String floatIP:floatIPs){
                // The formatted address goes into the filter, but the IPv4 or IPv6 choice below
                // tests the raw floatIP; a null result drops that floating IP.
                String formatIP =IpAddrUtil.getManageableIPAddress(floatIP);
                if(formatIP != null){
                    if(floatIP.indexOf(":") != -1)
                    {
                        filter = filter + " OR IPv6Address array-contains '" + formatIP +"' OR IPv6Address array-contains '[" + formatIP +"]'";

                    } else {
                        filter = filter + " OR IPv4Address array-contains '" + formatIP+ "'";
                    }
                }
            }
        }
        
        // Always appended, so the parentheses balance even when no address term was added.
        filter = filter + ")";

        if(logger.isLoggable(Level.FINEST))
            logger.logp(Level.FINEST, CLASSNAME, METHOD, "[SC Util] Local Farm filter is:" + filter);

        return filter;
    }

}
