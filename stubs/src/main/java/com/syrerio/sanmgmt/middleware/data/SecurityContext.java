// Stand-in for the storage-control server's client API (that server commands other machines and cannot be had here).
package com.syrerio.sanmgmt.middleware.data;

/** Who calls the storage-control server. */
public interface SecurityContext
{
}
