// Stand-in for the management server's API (a host program that cannot be had here): the members the plug-in calls.
package com.ibm.sysmgmt.utils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Address helpers of the management server. */
public class IpAddrUtil
{
    private static final String IPV4 = "\\d{1,3}(\\.\\d{1,3}){3}";

    /**
     * The address as the server manages it: an IPv4 or IPv6 literal in its plain text form, or
     * null when the text is no address literal. Names are not looked up.
     */
    public static String getManageableIPAddress(String address)
    {
        if (address == null)
        {
            return null;
        }
        String literal = address.startsWith("[") && address.endsWith("]") ? address.substring(1, address.length() - 1) : address;
        if (!literal.matches(IPV4) && !(literal.indexOf(':') != -1 && literal.matches("[0-9a-fA-F:.%]+")))
        {
            return null;
        }
        try
        {
            return InetAddress.getByName(literal).getHostAddress();
        }
        catch (UnknownHostException e)
        {
            return null;
        }
    }

    /** The addresses of this server, those of its own interfaces that are not loopback first. */
    public static List<String> getPreferredDirectorServerIP()
    {
        List<String> preferred = new ArrayList<String>();
        List<String> loopback = new ArrayList<String>();
        try
        {
            for (NetworkInterface nic : Collections.list(NetworkInterface.getNetworkInterfaces()))
            {
                for (InetAddress address : Collections.list(nic.getInetAddresses()))
                {
                    (address.isLoopbackAddress() ? loopback : preferred).add(address.getHostAddress());
                }
            }
        }
        catch (SocketException e)
        {
            return preferred;
        }
        preferred.addAll(loopback);
        return preferred;
    }
}
