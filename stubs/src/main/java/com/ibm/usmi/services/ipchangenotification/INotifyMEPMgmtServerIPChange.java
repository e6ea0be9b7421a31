// Stand-in for the management server's API (a host program that cannot be had here): the members the plug-in calls.
package com.ibm.usmi.services.ipchangenotification;

import com.ibm.usmi.services.manageableendpoint.IManageableEndpoint;

/** Told when the management server's address changed, for each endpoint it manages. */
public interface INotifyMEPMgmtServerIPChange
{
    public enum ResultStatus
    {
        SUCCESS
    }

    public ResultStatus updateNewServerIP(IManageableEndpoint endpoint, String[] oldIPs);
}
