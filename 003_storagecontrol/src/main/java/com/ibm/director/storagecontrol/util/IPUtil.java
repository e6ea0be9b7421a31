/*
 * Resolves the local host's IP address and the HA floating IPs for building farm filters.
 * getLocalIP returns null when the local host cannot be resolved, and getFloatIPs turns a null or
 * empty list into a fresh empty list.
 */
package com.ibm.director.storagecontrol.util;

import com.ibm.director.tpc.common.DirectorServerUtility;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Class to handle IP and hostname
 */

public class IPUtil
{

    private final static Logger logger = Logger.getLogger("com.ibm.director.storagecontrol");
    private final static String CLASSNAME = IPUtil.class.getName();

    public static String getLocalIP()
    {
        final String METHOD = "getLocalIP";

        InetAddress hostname = null;

        try
        {
            hostname = InetAddress.getLocalHost();
        }
        catch (UnknownHostException e)
        {
            logger.logp(Level.SEVERE, CLASSNAME, METHOD, "[SC Farm Util] Exception while getting hostname: " + e.getMessage(), e);
            // Null is the failure signal; SCUtil.getSCFilter then leaves out the local address
            // term.
            return null;
        }

        String localIP = hostname.getHostAddress();

        if(logger.isLoggable(Level.FINEST))
            logger.logp(Level.FINEST, CLASSNAME, METHOD, "[SC Farm Discoverer] Local Host IP Address = " + localIP);

        return localIP;
    }

    public static List<String> getFloatIPs()
    {
        List<String> floatingIPs = DirectorServerUtility.getFloatingIPs();

        // A non-empty list is returned as received; null or empty gives a new empty list, so
        // callers can loop without a null check.
        if (floatingIPs != null && floatingIPs.size()>0){
            return floatingIPs;
        } else {
            return new ArrayList<String>();
        }

    }


}
