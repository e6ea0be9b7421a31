// Stand-in for the management server's API (a host program that cannot be had here): the members the plug-in calls.
package com.ibm.usmi.services.manageableelement;

import com.ibm.sysmgmt.resource.collection.ResourceCollectionCriteria;
import com.ibm.sysmgmt.utils.MessageException;

import java.util.List;

/** The managed elements of the server. */
public interface IManageableElementService
{
    public List<IManageableElement> getByCriteria(ResourceCollectionCriteria criteria) throws MessageException;

    public List<IManageableElement> getByGUID(String guid);

    public void registerNotificationListener(IManageableElementListener listener, ResourceCollectionCriteria criteria);

    public void unregisterNotificationListener(IManageableElementListener listener);
}
