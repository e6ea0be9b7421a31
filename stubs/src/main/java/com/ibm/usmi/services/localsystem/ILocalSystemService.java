// Stand-in for the management server's API (a host program that cannot be had here): the members the plug-in calls.
package com.ibm.usmi.services.localsystem;

/** The management server's own state. */
public interface ILocalSystemService
{
    public ServerState getServerStartupState();
}
