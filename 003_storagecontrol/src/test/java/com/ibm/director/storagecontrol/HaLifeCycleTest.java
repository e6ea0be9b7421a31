/*
 * Sets the HA property before the host starts, then checks two things. Activation must stop an
 * already running server and keep it stopped, and stopping the host must leave a running server
 * alone. Tests run in name order, so the second test restarts the server that the first saw
 * stopped.
 */
package com.ibm.director.storagecontrol;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.usmi.services.localsystem.IDirectorComponent.ComponentState;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import standin.host.Host;

/** Under HA the plug-in only stops the server at activation, and leaves it to HA at stop. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HaLifeCycleTest
{
    private static Host host;

    @BeforeClass
    public static void startPluginWithServerRunning() throws Exception
    {
        // Set before the host starts so that the plug-in sees HA mode from its first call.
        System.setProperty("com.ibm.director.HAEnabled", "true");
        host = new Host(TestServer.STUBS, ComponentState.Activated);
        TestServer.start(host);
        host.start();
    }

    @AfterClass
    public static void endServer() throws Exception
    {
        TestServer.stop();
        System.clearProperty("com.ibm.director.HAEnabled");
    }

    @Test
    public void activationOnlyStopsTheServer() throws Exception
    {
        assertTrue(Host.await(() -> !host.storageControlAnswers(), TestServer.TIMEOUT));
        // Guards against a later restart: the server must still be down three seconds after it was
        // first seen down.
        Thread.sleep(3000);
        assertFalse(host.storageControlAnswers());
    }

    @Test
    public void stopLeavesTheServerRunning() throws Exception
    {
        // Activation stopped the server, so it is started again to see whether the host's stop
        // touches it.
        TestServer.start(host);
        host.stop();
        assertTrue(host.storageControlAnswers());
    }
}
