// Stand-in for the storage-control server's client API (that server commands other machines and cannot be had here).
package com.ibm.tpc.disk.api;

import com.ibm.tpc.common.api.TPCRemoteException;
import com.syrerio.sanmgmt.middleware.data.NotAuthorizedException;

/** The disk manager service of the storage-control server. */
public interface IDiskManagerService
{
    public DiskVersion getAPIVersion() throws TPCRemoteException, NotAuthorizedException;
}
