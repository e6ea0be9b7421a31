/*
 * Background task that waits for the local management server to reach STATE_ACTIVE and then for
 * the TPC server to answer an API-version call, and only if that call succeeds runs
 * SCFarmDiscoverer and then SCFarmUnlocker. The constructor stores the five services in static
 * fields, so every instance uses whatever services were passed most recently. Both wait loops poll
 * every 5 seconds for up to 15 minutes; they share the elapsed-time and last-message fields and
 * reset them at the start. getTPCServerStatus fills any empty connection setting from
 * database.properties, the local host address or port 9550, then maps the outcome of one probe to
 * a status code.
 */
package com.ibm.director.storagecontrol;

import com.ibm.lwi.security.interfaces.IEncryptionServices;
import com.ibm.sysmgmt.resource.caching.ResourceCachingService;
import com.ibm.sysmgmt.utils.Copyright;
import com.ibm.tpc.common.api.TPCRemoteException;
import com.ibm.tpc.disk.api.DiskVersion;
import com.ibm.tpc.disk.api.IDiskManagerService;
import com.ibm.usmi.services.discovery.IDiscoveryService;
import com.ibm.usmi.services.localsystem.ILocalSystemService;
import com.ibm.usmi.services.localsystem.ServerState;
import com.ibm.usmi.services.manageableelement.IManageableElementService;
import com.syrerio.sanmgmt.middleware.data.NotAuthorizedException;
import com.syrerio.sanmgmt.middleware.data.ServiceRegistry;
import com.syrerio.sanmgmt.middleware.data.UserSecurityContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.UndeclaredThrowableException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

@Copyright("\n" + "\n" + "Licensed Materials - Property of IBM\n" + "\n" + "(C) Copyright IBM Corp. 2012 All Rights Reserved.\n"
        + "\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with\n"
        + "IBM Corp.\n" + "\n" + "\n")
public class TPCServerStatus implements Runnable {
    
    private static final Logger logger = Logger.getLogger( "com.ibm.director.storagecontrol" );
    
    private static final String CLASSNAME = "TPCServerStatus";
    
    /**
     * Set again from the twg.directory.root property on each probe; used only to build the
     * properties file path.
     */
    private String dirHome = "";
    /**
     * Status left by waitForTPCServerToComeOnline and read by run to decide on discovery;
     * getTPCServerStatus declares a local of the same name and never writes this field.
     */
    private int TPCServerStatus = TPC_SERVER_STATUS_INACTIVE;
    
    /**
     * Elapsed wait time as a sum of sleep intervals, not a clock reading, so time spent inside the
     * polled calls is not counted.
     */
    private long ThreadRunTimeInMilliseconds = 0;
    /**
     * Elapsed time at the last progress message; a new one is logged once the gap is strictly over
     * THREAD_UPDATE_INTERVAL.
     */
    private long LastThreadUpdate = 0;
    
    /**
     * 900000 / 1000 / 60 = 15 minutes per wait.
     */
    private static final long THREAD_TIMEOUT = 900000;
    /**
     * With 5000 ms sleeps the strict comparison logs progress at 65000 ms, 130000 ms and so on,
     * shown as 1 and 2 minutes.
     */
    private static final long THREAD_UPDATE_INTERVAL = 60000;
    /**
     * 900000 / 5000 gives at most 180 sleeps per wait.
     */
    private static final long THREAD_SLEEP_INTERVAL = 5000;
    private static final long MILLISECONDS_PER_SECOND = 1000;
    private static final long SECONDS_PER_MINUTE = 60;
    
    /**
     * Static, so shared by all instances and overwritten by each constructor call.
     */
    private static IManageableElementService meService = null;
    private static ILocalSystemService localSystemService = null;
    private static ResourceCachingService resourceCachingService = null;
    private static IEncryptionServices encryptionService = null;
    private static IDiscoveryService discoveryService = null;
    
    /**
     * Codes returned by the status methods; the matching _MSG strings below are the texts used in
     * log messages.
     */
    public static final int TPC_SERVER_STATUS_ACTIVE = 0;
    public static final int TPC_SERVER_STATUS_INACTIVE = 1;
    public static final int TPC_SERVER_STATUS_PENDING = 2;
    public static final int TPC_SERVER_STATUS_BAD_USERID_OR_PASSWORD = 3;
    public static final int TPC_SERVER_STATUS_ERROR = 4;
    
    public static final String TPC_SERVER_STATUS_ACTIVE_MSG = "Active";
    public static final String TPC_SERVER_STATUS_INACTIVE_MSG = "Inactive";
    public static final String TPC_SERVER_STATUS_PENDING_MSG = "Pending";
    public static final String TPC_SERVER_STATUS_BAD_USERID_OR_PASSWORD_MSG = "Bad userid or password";
    public static final String TPC_SERVER_STATUS_ERROR_MSG = "Error";
    
    /**
     * The fully qualified class name is needed twice over: the int field TPCServerStatus would
     * take precedence over the class name in TPCServerStatus.meService, and the parameters hide
     * the static fields, so a plain meService = meService would assign the parameter to itself.
     */
    public TPCServerStatus( IManageableElementService meService , ILocalSystemService localSystemService,
            ResourceCachingService resourceCachingService, IEncryptionServices encryptionService,
            IDiscoveryService discoveryService) {
        com.ibm.director.storagecontrol.TPCServerStatus.meService = meService;
        com.ibm.director.storagecontrol.TPCServerStatus.localSystemService = localSystemService;
        com.ibm.director.storagecontrol.TPCServerStatus.resourceCachingService = resourceCachingService;
        com.ibm.director.storagecontrol.TPCServerStatus.encryptionService = encryptionService;
        com.ibm.director.storagecontrol.TPCServerStatus.discoveryService = discoveryService;
    }
    
    @Override
    public void run() {
        final String methodName = "run";

        /* Make sure the director server has come online before starting the disk discovery. */
        waitForDirectorToComeOnline();  
        // Empty strings make getTPCServerStatus use its defaults for all four settings; this wait
        // runs even when the previous one returned false.
        waitForTPCServerToComeOnline( "", "", "", "" );
        // Only ACTIVE leads to discovery; PENDING, INACTIVE or a credentials failure left after
        // the timeout skips both steps.
        if ( TPCServerStatus == TPC_SERVER_STATUS_ACTIVE ) {
            logger.logp( Level.INFO, CLASSNAME, methodName, "Performing Storage Control Farm discovery." );
            // Discovery runs first, then unlock, each built fresh from the shared static services.
            SCFarmDiscoverer scFarmDiscoverer = new SCFarmDiscoverer( discoveryService, meService );
            scFarmDiscoverer.execute();
            logger.logp( Level.INFO, CLASSNAME, methodName, "Performing Storage Control Farm unlock." );
            SCFarmUnlocker scFarmUnlocker = new SCFarmUnlocker( meService, localSystemService, resourceCachingService, encryptionService );
            scFarmUnlocker.execute();
        } else {
            logger.logp( Level.WARNING, CLASSNAME, methodName, "Could not perform Storage Control discovery and unlock because the Storage Control was not online." );
        } /* endif */
    }
    
    /**
     * Returns true when the local system service reports STATE_ACTIVE, false when the 15-minute
     * wait runs out first.
     */
    public boolean waitForDirectorToComeOnline() {
        final String methodName = "waitForDirectorToComeOnline";
        
        ThreadRunTimeInMilliseconds = 0;
        LastThreadUpdate = 0;
        while ( ( localSystemService.getServerStartupState() != ServerState.STATE_ACTIVE ) && ( ThreadRunTimeInMilliseconds < THREAD_TIMEOUT ) ) {
            if ( ( ThreadRunTimeInMilliseconds - LastThreadUpdate ) > THREAD_UPDATE_INTERVAL ) {
                LastThreadUpdate = ThreadRunTimeInMilliseconds;
                long ThreadRunTimeInMinutes = ( ThreadRunTimeInMilliseconds / MILLISECONDS_PER_SECOND / SECONDS_PER_MINUTE );
                logger.logp( Level.FINEST, CLASSNAME, methodName, "Thread has been running for " + ThreadRunTimeInMinutes + " minute(s)." );
            } /* endif */
            try {
                Thread.sleep( THREAD_SLEEP_INTERVAL );
                ThreadRunTimeInMilliseconds += THREAD_SLEEP_INTERVAL;
            } catch ( InterruptedException ie ) {
                // An interrupt keeps the thread's interrupt status and ends the wait as a timeout.
                logger.logp( Level.SEVERE, CLASSNAME, methodName, "Thread was interrupted while sleeping: ", ie );
                Thread.currentThread().interrupt();
                ThreadRunTimeInMilliseconds = THREAD_TIMEOUT;
            }
        }
        // The state is checked again instead of trusting why the loop ended, so a server that
        // became active during the last sleep counts as online even at the timeout.
        if ( ( localSystemService.getServerStartupState() != ServerState.STATE_ACTIVE ) && 
                ( ThreadRunTimeInMilliseconds >= THREAD_TIMEOUT ) ) {
            LastThreadUpdate = ThreadRunTimeInMilliseconds;
            long ThreadRunTimeInMinutes = ( ThreadRunTimeInMilliseconds / MILLISECONDS_PER_SECOND / SECONDS_PER_MINUTE );
            logger.logp( Level.WARNING, CLASSNAME, methodName, "The Director server was not online after " + ThreadRunTimeInMinutes + " minutes." );
            return false;
        } else {
            // Minutes are truncated, e.g. 5000 ms shows as 0 and 65000 ms as 1.
            long ThreadRunTimeInMinutes = ( ThreadRunTimeInMilliseconds / MILLISECONDS_PER_SECOND / SECONDS_PER_MINUTE );
            logger.logp( Level.INFO, CLASSNAME, methodName, "Found the Director server online after " + ThreadRunTimeInMinutes + " minutes." );
            return true;
        } /* endif */
    }
    
    /**
     * Probes once before the loop and again at the top of each pass, so the first pass makes two
     * probes with no sleep between them; after a successful probe inside the loop the 5-second
     * sleep still runs before the loop ends. Returns the last status, which after a timeout is
     * whatever non-ACTIVE code the final probe gave.
     */
    public int waitForTPCServerToComeOnline( String userid, String password, String ipaddress, String port ) {
        final String methodName = "waitForTPCServerToComeOnline";
        
        ThreadRunTimeInMilliseconds = 0;
        LastThreadUpdate = 0;
        TPCServerStatus = getTPCServerStatus( userid, password, ipaddress, port );
        while ( ( TPCServerStatus != TPC_SERVER_STATUS_ACTIVE ) && ( ThreadRunTimeInMilliseconds < THREAD_TIMEOUT ) ) {
            TPCServerStatus = getTPCServerStatus( userid, password, ipaddress, port );
            
            if ( ( ThreadRunTimeInMilliseconds - LastThreadUpdate ) > THREAD_UPDATE_INTERVAL ) {
                LastThreadUpdate = ThreadRunTimeInMilliseconds;
                long ThreadRunTimeInMinutes = ( ThreadRunTimeInMilliseconds / MILLISECONDS_PER_SECOND / SECONDS_PER_MINUTE );
                logger.logp( Level.FINEST, CLASSNAME, methodName, "Thread has been running for " + ThreadRunTimeInMinutes + " minute(s)." );
            }  /* endif */
            
            try {
                Thread.sleep( THREAD_SLEEP_INTERVAL );
                ThreadRunTimeInMilliseconds += THREAD_SLEEP_INTERVAL;
            } catch (InterruptedException ie) {
                // As in the other wait, the interrupt status is kept and the wait ends as a
                // timeout.
                logger.logp( Level.SEVERE, CLASSNAME, methodName, "Thread was interrupted while sleeping: " + ie.getMessage() );
                Thread.currentThread().interrupt();
                ThreadRunTimeInMilliseconds = THREAD_TIMEOUT;
            } /* end try catch */
            
        }  /* end while */
        
        if ( TPCServerStatus == TPC_SERVER_STATUS_ACTIVE ) {
            long ThreadRunTimeInMinutes = ( ThreadRunTimeInMilliseconds / MILLISECONDS_PER_SECOND / SECONDS_PER_MINUTE );
            logger.logp( Level.INFO, CLASSNAME, methodName, "Found the TPC server online after " + ThreadRunTimeInMinutes + " minutes." );
        } else {
            LastThreadUpdate = ThreadRunTimeInMilliseconds;
            long ThreadRunTimeInMinutes = ( ThreadRunTimeInMilliseconds / MILLISECONDS_PER_SECOND / SECONDS_PER_MINUTE );
            logger.logp( Level.WARNING, CLASSNAME, methodName, "The TPC server was not online after " + ThreadRunTimeInMinutes + " minutes." );
        } /* endif */
        
        return TPCServerStatus;
    }
    
    /**
     * Returns the local host's address text, or an empty string if the host name cannot be
     * resolved, and that value then reaches the bind call.
     */
    private String getLocalIP() {
        final String methodName = "getLocalIP";
        
        String hostIP = "";
        
        try {
            InetAddress localhost = InetAddress.getLocalHost();
            logger.logp( Level.INFO, CLASSNAME, methodName, "localhost = " + localhost );
            hostIP = localhost.getHostAddress();
            logger.logp( Level.INFO, CLASSNAME, methodName, "hostIP = " + hostIP );
        } catch ( UnknownHostException uhe ) {
            logger.logp( Level.SEVERE, CLASSNAME, methodName, "Exception while getting hostname: " + uhe.getMessage() );
        } /* end try catch */
        
        return hostIP;
    }
    
    /**
     * Tests the connection to the TPC server.  The call to connect will fail
     * if the proper account and password is not given, if the services are 
     * not up or if the server is just starting up (busy).  
     *
     * @param  userid  The string userid to use.
     * @param  decryptedPassword  The string password to use.
     * @param  ipaddress  The string ipaddress to use.
     * @param  port  The string port to use.
     */
    public int getTPCServerStatus( String userid, String decryptedPassword, String ipaddress, String port ) {
        // Rereads database.properties on every call, so each poll of a wait reads the file again.
        final String methodName = "getTPCServerStatus";
        
        logger.entering( CLASSNAME, methodName  );
        
        // Overwritten on every path that reaches the probe; an early exit returns INACTIVE
        // directly.
        int TPCServerStatus = TPC_SERVER_STATUS_ACTIVE;
        
        Properties databaseProperties = new Properties();
        
        dirHome = System.getProperty( "twg.directory.root" );
        // With root R and "/" as separator the file is R/lwi/conf/overrides/database.properties.
        File databasePropertiesFile = new File( dirHome + System.getProperty("file.separator") + "lwi" + System.getProperty("file.separator") + "conf" + System.getProperty("file.separator") + "overrides" + System.getProperty("file.separator") + "database.properties" );
        try ( FileInputStream databaseStream = new FileInputStream( databasePropertiesFile ) ) {
            databaseProperties.load( databaseStream );
        } catch ( FileNotFoundException fnfe ) {
            logger.logp( Level.SEVERE, CLASSNAME, methodName, "Exception while loading database.properties file: " + fnfe.getMessage() );
        } catch ( IOException ioe ) {
            logger.logp( Level.SEVERE, CLASSNAME, methodName, "Exception while loading database.properties file: " + ioe.getMessage() );
        } /* end try catch */
        // Only empty strings are replaced, so all four arguments must be non-null for isEmpty to
        // work.
        if ( userid.isEmpty() ) {
            userid = databaseProperties.getProperty("rcs.dbuser");
            logger.logp( Level.INFO, CLASSNAME, methodName, "userid was empty, using default value: " + userid );
        } /* endif */
        if ( decryptedPassword.isEmpty() ) {
            String encryptedPassword = databaseProperties.getProperty("rcs.dbpassword");
            // The stored password is encoded; encryptionService turns it back into the plain text
            // the security context needs.
            decryptedPassword = encryptionService.passwordDecode( encryptedPassword );
            logger.logp( Level.INFO, CLASSNAME, methodName, "password was empty, using default value from database.properties" );
        } /* endif */
        if ( ipaddress.isEmpty() ) {
            ipaddress = getLocalIP();
            logger.logp( Level.INFO, CLASSNAME, methodName, "ipaddress was empty, using default value: " + ipaddress );
        } /* endif */
        if ( port.isEmpty() ) {
            port = "9550";
            logger.logp( Level.INFO, CLASSNAME, methodName, "port was empty, using default value: " + port );
        } /* endif */
        
        UserSecurityContext context;
        try {
            // A RuntimeException while building the context is reported as INACTIVE, not as a
            // credentials problem.
            context = new UserSecurityContext( userid, decryptedPassword );
        } catch ( RuntimeException re ) {
            logger.logp( Level.SEVERE, CLASSNAME, methodName, "Runtime Exception while creating User Security Context: " + re.getMessage() );
            logger.logp( Level.INFO, CLASSNAME, methodName, "TPC Server Status = " + TPC_SERVER_STATUS_INACTIVE_MSG );
            return TPC_SERVER_STATUS_INACTIVE;
        } /* end try catch */
        
        logger.logp( Level.INFO, CLASSNAME, methodName, "bind service call -- ipaddress: " + ipaddress + " port: " + port + " userid: " + userid );
        // The port must be numeric: Integer.parseInt sits outside any try, so a
        // NumberFormatException goes to the caller, as does any exception from bind.
        IDiskManagerService dskProxy = (IDiskManagerService)ServiceRegistry.bind( ipaddress, Integer.parseInt(port), "DiskManagerService", IDiskManagerService.class, context );
        DiskVersion diskVersion = null;
        try {
            // The API-version call is the probe; only whether it succeeds, and how it fails,
            // decides the status.
            diskVersion = dskProxy.getAPIVersion();
            logger.logp( Level.FINEST, CLASSNAME, methodName, "Get TPC API version was successful." );
            logger.logp( Level.INFO, CLASSNAME, methodName, "TPC Server Status = " + TPC_SERVER_STATUS_ACTIVE_MSG );
            TPCServerStatus = TPC_SERVER_STATUS_ACTIVE;
        } catch ( NullPointerException npe ) {
            logger.logp( Level.FINEST, CLASSNAME, methodName, "Bad userid or password connecting to the TPC server." );
            logger.logp( Level.INFO, CLASSNAME, methodName, "TPC Server Status = " + TPC_SERVER_STATUS_BAD_USERID_OR_PASSWORD_MSG );
            TPCServerStatus = TPC_SERVER_STATUS_BAD_USERID_OR_PASSWORD;
        } catch ( TPCRemoteException tpcre ) {
            logger.logp( Level.FINEST, CLASSNAME, methodName, "TPC Server could not be accessed: " + tpcre.getMessage() );
            logger.logp( Level.INFO, CLASSNAME, methodName, "TPC Server Status = " + TPC_SERVER_STATUS_INACTIVE_MSG );
            TPCServerStatus = TPC_SERVER_STATUS_INACTIVE;
        } catch ( NotAuthorizedException nae ) {
            logger.logp( Level.FINEST, CLASSNAME, methodName, "NotAuthorizedException while trying to get TPC API version: " + nae.getMessage() );
            logger.logp( Level.INFO, CLASSNAME, methodName, "TPC Server Status = " + TPC_SERVER_STATUS_PENDING_MSG );
            TPCServerStatus = TPC_SERVER_STATUS_PENDING;
        } catch ( UndeclaredThrowableException ute ) {
            logger.logp( Level.FINEST, CLASSNAME, methodName, "TPC Server's connection was reset: " + ute.getMessage() );
            logger.logp( Level.INFO, CLASSNAME, methodName, "TPC Server Status = PENDING" );
            TPCServerStatus = TPC_SERVER_STATUS_PENDING;
        } catch ( java.lang.Throwable th ) {
            logger.logp( Level.FINEST, CLASSNAME, methodName, "TPC Server has a bad initialization status: " + th.getMessage() );
            logger.logp( Level.INFO, CLASSNAME, methodName, "TPC Server Status = PENDING" );
            TPCServerStatus = TPC_SERVER_STATUS_PENDING;
        } /* end try catch */
        
        logger.exiting( CLASSNAME, methodName );
        return TPCServerStatus;
    }
}
