// Stand-in for the management server's API (a host program that cannot be had here): the members the plug-in calls.
package com.ibm.usmi.services.discovery.integrator;

/** The host's discovery integrator; the plug-in only waits for it to be there. */
public interface IDiscoveryIntegratorService
{
}
