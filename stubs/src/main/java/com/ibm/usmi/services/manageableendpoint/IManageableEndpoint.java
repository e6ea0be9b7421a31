// Stand-in for the management server's API (a host program that cannot be had here): the members the plug-in calls.
package com.ibm.usmi.services.manageableendpoint;

import com.ibm.usmi.services.accesspoint.ServiceAccessPointListener;
import com.ibm.usmi.services.discovery.IExtendedDiscoveryStatusListener;
import com.ibm.usmi.services.manageableelement.IManageableElement;

/** A managed element the server reaches through access points. */
public interface IManageableEndpoint extends IManageableElement
{
    /** Queries the endpoint in the background; option 2 is the lite query of its state. */
    public void query(int option, String resourceId, IExtendedDiscoveryStatusListener listener);

    /** Asks the endpoint's access points, in the background, to grant access with these credentials. */
    public void requestAccess(String userid, String password, String requestName, ServiceAccessPointListener listener);
}
