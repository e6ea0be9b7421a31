/*
 * Checks the rules the plug-in's jobs rely on by calling its utilities, server manager, shell
 * command and workers directly. Each test gets a fresh host, and the server is stopped both before
 * and after it. The HA and floating-address properties are cleared afterwards, so no test sees
 * another's server or those settings. Tests that need an answering server start it themselves
 * through TestServer.
 */
package com.ibm.director.storagecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.director.storagecontrol.util.IPUtil;
import com.ibm.director.storagecontrol.util.SCUtil;
import com.ibm.director.storagecontrol.util.ShellCommand;
import com.ibm.director.storagecontrol.worker.SCFarmInventoryCollector;
import com.ibm.director.storagecontrol.worker.SCFarmUnlocker;
import com.ibm.director.storagecontrol.worker.SCStatusLoader;
import com.ibm.lwi.security.interfaces.IEncryptionServices;
import com.ibm.sysmgmt.resource.caching.ResourceCachingService;
import com.ibm.usmi.services.localsystem.IComponentActivationService;
import com.ibm.usmi.services.localsystem.IDirectorComponent;
import com.ibm.usmi.services.localsystem.IDirectorComponent.ComponentState;
import com.ibm.usmi.services.localsystem.IExternalActivationExt;
import com.ibm.usmi.services.manageableelement.IManageableElementService;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.host.Host;

/** The rules the plug-in's jobs rest on, run against the host's services without the framework. */
public class StorageControlRulesTest
{
    private Host host;

    @Before
    public void newHost() throws Exception
    {
        TestServer.stop();
        host = new Host(TestServer.STUBS, ComponentState.Activated);
    }

    @After
    public void endServer() throws Exception
    {
        TestServer.stop();
        System.clearProperty("com.ibm.director.HAEnabled");
        System.clearProperty("com.ibm.director.floatingIPs");
    }

    /**
     * Builds a component service from alternating id and state-name pairs: ("OTHER", "Activated")
     * gives one component. With an odd count, the last id has no state and the array read goes out
     * of bounds. A name that is not a ComponentState makes valueOf throw. Extension registration
     * does nothing.
     */
    private static IComponentActivationService components(final String... idsAndStates)
    {
        final List<IDirectorComponent> components = new ArrayList<IDirectorComponent>();
        for (int i = 0; i < idsAndStates.length; i += 2)
        {
            final String id = idsAndStates[i];
            final ComponentState state = ComponentState.valueOf(idsAndStates[i + 1]);
            components.add(new IDirectorComponent() {
                public String getComponentID() { return id; }
                public ComponentState getComponentState() { return state; }
            });
        }
        return new IComponentActivationService() {
            public List<IDirectorComponent> getAll() { return components; }
            public void registerExternalExtension(String name, IExternalActivationExt extension) { }
        };
    }

    /** A host home whose database.properties holds the given password, encoded by the host. */
    private File homeWithPassword(String password) throws Exception
    {
        // database.properties goes under lwi/conf/overrides inside a new temporary home; the tests
        // point twg.directory.root at that home.
        File home = Files.createTempDirectory("director-home").toFile();
        File overrides = new File(home, "lwi/conf/overrides");
        overrides.mkdirs();
        try (Writer out = new FileWriter(new File(overrides, "database.properties")))
        {
            // The password is written in the form the host's encryption service encodes it, with
            // scadmin as the user.
            out.write("rcs.dbuser=scadmin\nrcs.dbpassword=" + host.service(IEncryptionServices.class).passwordEncode(password) + "\n");
        }
        return home;
    }

    private SCFarmUnlocker unlocker()
    {
        return new SCFarmUnlocker(host.service(IManageableElementService.class), host.service(ResourceCachingService.class),
            host.service(IEncryptionServices.class));
    }

    @Test
    public void firstStorageControlComponentDecidesActivation()
    {
        // Only the first STORAGE_CONTROL entry counts. Activated then Deactivated gives true,
        // Deactivated then Activated gives false, and no such entry gives false.
        assertTrue(SCUtil.isSCActivated(components("OTHER", "Deactivated", "STORAGE_CONTROL", "Activated", "STORAGE_CONTROL", "Deactivated")));
        assertFalse(SCUtil.isSCActivated(components("OTHER", "Activated", "STORAGE_CONTROL", "Deactivated", "STORAGE_CONTROL", "Activated")));
        assertFalse(SCUtil.isSCActivated(components("OTHER", "Activated")));
    }

    @Test
    public void farmFilterNamesTheLocalAndHAFloatingAddresses()
    {
        String local = IPUtil.getLocalIP();
        // An address with a colon is IPv6 and is expected in brackets, such as [0:0:0:0:0:0:0:1];
        // any other address is IPv4 and appears as is.
        String localTerm = local.indexOf(':') == -1 ? "IPv4Address array-contains '" + local + "'" : "IPv6Address array-contains '[" + local + "]'";
        String filter = SCUtil.getSCFilter();
        assertTrue(filter, filter.startsWith("FarmType='StorageEnsemble' AND (SourceTokens array-contains 'Location=\"Local\"' OR "));
        assertTrue(filter, filter.contains(localTerm));
        // Without HA, the floating address set later must not appear yet.
        assertFalse(filter, filter.contains("127.0.0.5"));

        System.setProperty("com.ibm.director.HAEnabled", "true");
        // Three entries: an IPv4 address, the IPv6 loopback in short form, and text that is not an
        // address, so each kind is parsed.
        System.setProperty("com.ibm.director.floatingIPs", "127.0.0.5, ::1, not-an-address");
        filter = SCUtil.getSCFilter();
        assertTrue(filter, filter.contains(" OR IPv4Address array-contains '127.0.0.5'"));
        // The IPv6 entry appears in full form twice, once bare and once bracketed, and each extra
        // term is joined with OR.
        assertTrue(filter, filter.contains(" OR IPv6Address array-contains '0:0:0:0:0:0:0:1' OR IPv6Address array-contains '[0:0:0:0:0:0:0:1]'"));
        assertFalse(filter, filter.contains("not-an-address"));
        // The parenthesis opened after the FarmType term is closed at the end.
        assertTrue(filter, filter.endsWith(")"));
    }

    @Test
    public void serverManagerReportsAlreadyRunningAndAlreadyStopped() throws Exception
    {
        // Starting from a stopped server, each call reports the state it found: already stopped,
        // success, already running, success, already stopped.
        assertEquals(SCServerManager.STOP_STORAGE_CONTROL_ALREADY_STOPPED, SCServerManager.stopStorageControl());
        assertEquals(SCServerManager.STARTSTOP_STORAGE_CONTROL_SUCCESS, SCServerManager.startStorageControl());
        assertTrue(Host.await(host::storageControlAnswers, 30000));
        assertEquals(SCServerManager.START_STORAGE_CONTROL_ALREADY_RUNNING, SCServerManager.startStorageControl());
        assertEquals(SCServerManager.STARTSTOP_STORAGE_CONTROL_SUCCESS, SCServerManager.stopStorageControl());
        assertFalse(host.storageControlAnswers());
        assertEquals(SCServerManager.STOP_STORAGE_CONTROL_ALREADY_STOPPED, SCServerManager.stopStorageControl());
    }

    @Test
    public void commandThatCannotRunIsAFailure()
    {
        // The path names a file that does not exist, so the command cannot run, and a return code
        // other than 0 is expected.
        assertNotEquals(0, new ShellCommand(new String[] { new File(TestServer.STUBS, "no-such-command").getPath() }).execute().getReturnCode());
    }

    @Test
    public void statusLoaderReturnsBadCredentialsAtOnce() throws Exception
    {
        TestServer.start(host);
        // twg.directory.root names the home whose stored credentials the loader reads.
        System.setProperty("twg.directory.root", homeWithPassword("wrong").getPath());
        long start = System.currentTimeMillis();
        assertEquals(SCStatusLoader.TPC_SERVER_STATUS_BAD_USERID_OR_PASSWORD, new SCStatusLoader(host.service(IEncryptionServices.class)).execute());
        // The bad-credentials status must come back within five seconds of the call.
        assertTrue(System.currentTimeMillis() - start < 5000);
    }

    @Test
    public void unlockerNeedsItsCredentialsFileAndAFarm() throws Exception
    {
        // A home with no credentials file gives file not found. The director-home tree under STUBS
        // gets past that, but with no farm added it gives no farm found.
        System.setProperty("twg.directory.root", new File(TestServer.STUBS, "no-such-home").getPath());
        assertEquals(SCFarmUnlocker.FARM_UNLOCKER_STATUS_FAILED_FILE_NOT_FOUND, unlocker().execute());
        System.setProperty("twg.directory.root", new File(TestServer.STUBS, "director-home").getPath());
        assertEquals(SCFarmUnlocker.FARM_UNLOCKER_STATUS_FAILED_NO_FARM_FOUND, unlocker().execute());
    }

    @Test
    public void unlockerFindsAnOfflineFarm() throws Exception
    {
        // A local farm exists, but no server was started here, so the unlocker reports the farm
        // offline.
        host.addFarm(IPUtil.getLocalIP(), "local");
        assertEquals(SCFarmUnlocker.FARM_UNLOCKER_STATUS_FAILED_FARM_OFFLINE, unlocker().execute());
    }

    @Test
    public void unlockerIsRefusedWithWrongCredentials() throws Exception
    {
        TestServer.start(host);
        host.addFarm(IPUtil.getLocalIP(), "local");
        // With the server and farm both present, a wrong stored password makes the unlock fail.
        System.setProperty("twg.directory.root", homeWithPassword("wrong").getPath());
        assertEquals(SCFarmUnlocker.FARM_UNLOCKER_STATUS_FAILED_RA_FAILED, unlocker().execute());
    }

    @Test
    public void inventoryFailsWithoutAnUnlockedLocalFarm() throws Exception
    {
        TestServer.start(host);
        host.addFarm(IPUtil.getLocalIP(), "local");
        // The local farm was added but never unlocked, so inventory collection fails.
        assertEquals(SCFarmInventoryCollector.FARM_INVENTORY_STATUS_FAILED, new SCFarmInventoryCollector().execute());
    }
}
