/*
 * Starts the bundle by opening seven service trackers that all use this instance as their
 * customizer, so every tracked service passes through addingService and removedService here. Each
 * arriving service is fetched from the bundle context, stored in the SCLifeCycleManager singleton,
 * and followed by a notifyStart call. Removal of the component activation service also triggers
 * notifyStop, and every removed service is released. The static plugin field holds the instance
 * from construction until stop clears it.
 */
package com.ibm.director.storagecontrol;

import com.ibm.lwi.security.interfaces.IEncryptionServices;
import com.ibm.sysmgmt.resource.caching.ResourceCachingService;
import com.ibm.sysmgmt.utils.Copyright;
import com.ibm.usmi.services.discovery.IDiscoveryService;
import com.ibm.usmi.services.discovery.integrator.IDiscoveryIntegratorService;
import com.ibm.usmi.services.localsystem.IComponentActivationService;
import com.ibm.usmi.services.localsystem.ILocalSystemService;
import com.ibm.usmi.services.manageableelement.IManageableElementService;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTracker;
import org.osgi.util.tracker.ServiceTrackerCustomizer;

/**
 * The main plugin class to be used in the desktop. 
 * This class controls the lifecycle of com.ibm.director.storagecontrol plug-in
 */
@Copyright("\n\nLicensed Materials - Property of IBM\n\n" +
        "(C) Copyright IBM Corp. 2013 All Rights Reserved.\n\n" + 
        "US Government Users Restricted Rights - Use, duplication or\n" + 
        "disclosure restricted by GSA ADP Schedule Contract with\n" + 
        "IBM Corp.\n\n\n") 
public class Activator extends Plugin implements ServiceTrackerCustomizer
{
	/**
	 * Also names the logger that the other classes in this package obtain, so they all log to one
	 * logger.
	 */
	public static final String PLUGIN_ID = "com.ibm.director.storagecontrol";
    public static final String CLASSNAME = Activator.class.getName();
    private static Logger logger = Logger.getLogger(PLUGIN_ID);
    
    /**
     * Set by the constructor and cleared first thing in stop, so getDefault returns null after the
     * plugin has stopped.
     */
    private static Activator plugin;
    
	/**
	 * Must be assigned before any tracker opens, because opening a tracker can call addingService
	 * right away for services that are already registered, and that method uses this context.
	 */
	private BundleContext theContext = null;
	private ServiceTracker componentActivationTracker = null;
	private ServiceTracker meServiceTracker = null;
	private ServiceTracker localSystemServiceTracker = null;
	private ServiceTracker resourceCachingServiceTracker = null;
	private ServiceTracker encryptionServiceTracker = null;
	private ServiceTracker discoveryServiceTracker = null;
	private ServiceTracker discoveryIntegratorServiceTracker = null;

	public Activator()
    {
        super();
        plugin = this;
    }
 
	/*
     * (non-Javadoc)
     * 
     * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
     */
    @Override
    public void start(BundleContext context) throws Exception {
        final String METHOD = "start";
        if (logger.isLoggable(Level.FINER))
        {
            logger.entering(CLASSNAME, METHOD);
        }
        super.start(context);
        theContext = context;
        // The activation tracker opens first, so if that service is already present, its
        // registration path in notifyStart runs before the other services are reported.
        componentActivationTracker = new ServiceTracker(context, IComponentActivationService.class.getName(), this);
        componentActivationTracker.open();

        resourceCachingServiceTracker = new ServiceTracker(context, ResourceCachingService.class.getName(), this);
        resourceCachingServiceTracker.open();

        meServiceTracker = new ServiceTracker(context, IManageableElementService.class.getName(), this);
        meServiceTracker.open();

        localSystemServiceTracker = new ServiceTracker(context, ILocalSystemService.class.getName(), this);
        localSystemServiceTracker.open();

        encryptionServiceTracker = new ServiceTracker(context, IEncryptionServices.class.getName(), this);
        encryptionServiceTracker.open();

        discoveryServiceTracker = new ServiceTracker(context, IDiscoveryService.class.getName(), this);
        discoveryServiceTracker.open();

        discoveryIntegratorServiceTracker = new ServiceTracker(context, IDiscoveryIntegratorService.class.getName(), this);
        discoveryIntegratorServiceTracker.open();

        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(CLASSNAME, METHOD);
        }
	}

	@Override
	public void stop(BundleContext context) throws Exception 
	{
		final String METHOD = "stop";
        if (logger.isLoggable(Level.FINER))
        {
            logger.entering(CLASSNAME, METHOD);
        }
		// Closing a tracker calls removedService for each service it still tracks, so each close
		// below releases its services, and the activation tracker's close also calls notifyStop.
		plugin = null;
		componentActivationTracker.close();
		meServiceTracker.close();
		resourceCachingServiceTracker.close();
		localSystemServiceTracker.close();
		encryptionServiceTracker.close();
		discoveryServiceTracker.close();
		discoveryIntegratorServiceTracker.close();
		
		// The trackers are closed before the superclass stop, so every service is released while
		// the bundle context is still usable.
		super.stop(context);
		
        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(CLASSNAME, METHOD);
        }
	}
	
	public static Activator getDefault() 
    {
		return plugin;
	}
	
	/**
	 * Returns null until start has run.
	 */
	public BundleContext getBundleContext()
	{
		return theContext;
	}
	

	/* (non-Javadoc)
	 * @see org.osgi.util.tracker.ServiceTrackerCustomizer#addingService(org.osgi.framework.ServiceReference)
	 */
	public Object addingService(ServiceReference servRef) {
	    final String METHOD = "addingService";
        if (logger.isLoggable(Level.FINER))
        {
            logger.entering(CLASSNAME, METHOD);
        }
		// The returned object becomes the tracked service that the tracker later hands to
		// removedService. If it is null, setService matches no field, but notifyStart still runs.
		Object service = theContext.getService(servRef);
        SCLifeCycleManager sclifemgr = SCLifeCycleManager.getInstance();
		// setService and notifyStart are separate synchronized calls, so another tracker's call
		// can run between storing this service and the readiness check.
		sclifemgr.setService(service);
		sclifemgr.notifyStart();
		if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(CLASSNAME, METHOD);
        }
		return service;
	}
	
	/* (non-Javadoc)
	 * @see org.osgi.util.tracker.ServiceTrackerCustomizer#modifiedService(org.osgi.framework.ServiceReference, java.lang.Object)
	 */
	public void modifiedService(ServiceReference servRef, Object service) {
	}

	/* (non-Javadoc)
	 * @see org.osgi.util.tracker.ServiceTrackerCustomizer#removedService(org.osgi.framework.ServiceReference, java.lang.Object)
	 */
	public void removedService(ServiceReference servRef, Object service) {
	    final String METHOD = "removedService";
        if (logger.isLoggable(Level.FINER))
        {
            logger.entering(CLASSNAME, METHOD);
        }
		// Only the activation service stops Storage Control; every other service is just released
		// below.
		if( service instanceof IComponentActivationService )
		{
	        if (logger.isLoggable(Level.FINEST))
	        {
	            logger.logp(Level.FINEST, CLASSNAME, METHOD, "[TPC LifeCycle] Removing activate service, notify the external context to stop SC.");
	        }
            SCLifeCycleManager sclifemgr = SCLifeCycleManager.getInstance();
	        // Stores the activation service again so the manager holds it while it runs the
	        // HA-dependent stop.
	        sclifemgr.setService(service);
	        sclifemgr.notifyStop();
		}
		// Runs for every removed service, balancing the getService call in addingService.
		theContext.ungetService(servRef);
        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(CLASSNAME, METHOD);
        }
		
	}

}
