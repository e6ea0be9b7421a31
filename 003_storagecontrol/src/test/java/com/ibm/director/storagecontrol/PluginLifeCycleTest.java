/*
 * Runs one host, with the component activated and HA off, through the plug-in's whole life. Each
 * test is a job that relies on the state left by the one before, so the methods run in name order,
 * job1 to job5. The host starts with no server running. The jobs then watch the plug-in register
 * and activate its extension, start the server, and discover and unlock the local farm. Next it
 * must recreate a removed farm and inventory it, inventory once on an address change, and stop the
 * server on deactivation.
 */
package com.ibm.director.storagecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.usmi.services.localsystem.IDirectorComponent.ComponentState;

import java.util.List;
import java.util.Locale;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import standin.host.Host;

/** The plug-in in the host with STORAGE_CONTROL activated and no HA, job after job. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PluginLifeCycleTest
{
    private static Host host;

    @BeforeClass
    public static void startPlugin() throws Exception
    {
        TestServer.stop();
        host = new Host(TestServer.STUBS, ComponentState.Activated);
        host.start();
    }

    @AfterClass
    public static void endServer() throws Exception
    {
        TestServer.stop();
    }

    /**
     * True only when the host holds exactly one farm and that farm's AccessState, read in English,
     * is Unlocked.
     */
    private static boolean oneUnlockedFarm()
    {
        List<Host.Farm> farms = host.getFarms();
        return farms.size() == 1 && "Unlocked".equals(farms.get(0).getProperty("AccessState", Locale.ENGLISH).getValue());
    }

    @Test
    public void job1_activationExtensionIsRegisteredAndActivated() throws Exception
    {
        // The first call is the registration; the second must be the activate call, returning
        // null.
        assertTrue(Host.await(() -> host.getExtensionCalls().size() == 2, TestServer.TIMEOUT));
        assertTrue(host.getExtensionCalls().get(1).matches("activate .* -> null"));
    }

    @Test
    public void job2_serverIsStartedThenTheLocalFarmDiscoveredAndUnlocked() throws Exception
    {
        assertTrue(Host.await(host::storageControlAnswers, TestServer.TIMEOUT));
        assertTrue(Host.await(PluginLifeCycleTest::oneUnlockedFarm, TestServer.TIMEOUT));
        Host.Farm farm = host.getFarms().get(0);
        assertEquals("2", farm.getProperty("CommunicationState", Locale.ENGLISH).getValue());
        assertEquals("local", farm.getProperty("SourceTokens", Locale.ENGLISH).getValue());
    }

    @Test
    public void job3_removedFarmIsHealedAndInventoried() throws Exception
    {
        Host.Farm removed = host.getFarms().get(0);
        host.removeFarm(removed);
        // The removed farm must be replaced by one that is unlocked again, and that healing must
        // lead to exactly one inventory.
        assertTrue(Host.await(() -> oneUnlockedFarm() && host.getInventoryCount() == 1, TestServer.TIMEOUT));
        // A different GUID shows that the farm was created anew, not that the old one was kept.
        assertNotEquals(removed.getGUID(), host.getFarms().get(0).getGUID());
    }

    @Test
    public void job4_ipChangeInventoriesForTheLocalFarmOnly() throws Exception
    {
        // A remote farm is added so that the address change finds a non-local farm as well as the
        // local one.
        host.addFarm("127.0.0.3", "remote");
        int before = host.getInventoryCount();
        // As when one more host service arrives after the start
        SCLifeCycleManager.getInstance().notifyStart();
        host.notifyServerIPChange(new String[] { "127.0.0.2" });
        assertTrue(Host.await(() -> host.getInventoryCount() > before, TestServer.TIMEOUT));
        // Once the first new inventory is seen, the pause gives any extra inventory time to show.
        // Only one more is allowed: for example, 1 before must become exactly 2.
        Thread.sleep(2000);
        assertEquals(before + 1, host.getInventoryCount());
    }

    @Test
    public void job5_stopEndsTheServer() throws Exception
    {
        host.stop();
        assertTrue(Host.await(() -> !host.storageControlAnswers(), TestServer.TIMEOUT));
        // The third extension call, after registration and activation, must be deactivate,
        // returning null.
        assertTrue(host.getExtensionCalls().get(2).matches("deactivate .* -> null"));
    }
}
