// Stand-in for the management server's API (a host program that cannot be had here): the members the plug-in calls.
package com.ibm.director.tpc.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Facts about the management server's installation. */
public class DirectorServerUtility
{
    /** The floating (HA) addresses the server was given, comma-separated in com.ibm.director.floatingIPs; none by default. */
    public static List<String> getFloatingIPs()
    {
        String ips = System.getProperty("com.ibm.director.floatingIPs", "").trim();
        return ips.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(ips.split("\\s*,\\s*")));
    }
}
