// Stand-in for the management server's API (a host program that cannot be had here): the members the plug-in calls.
package com.ibm.usmi.services.localsystem;

/** How far the management server has started. */
public enum ServerState
{
    STATE_KERNEL_EXTENSION_POINTS_REGISTERED, STATE_ACTIVE
}
