/*
 * Starts an inventory request on its own thread before the host starts the plug-in. It then checks
 * that the start still discovers one farm and that the inventory thread ends within the timeout
 * instead of blocking the start.
 */
package com.ibm.director.storagecontrol;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.usmi.services.localsystem.IDirectorComponent.ComponentState;

import org.junit.AfterClass;
import org.junit.Test;

import standin.host.Host;

/** An inventory asked for before the plug-in has started waits for the start and does not hold it up. */
public class EarlyInventoryLifeCycleTest
{
    @AfterClass
    public static void endServer() throws Exception
    {
        TestServer.stop();
    }

    @Test(timeout = 300000)
    public void inventoryAskedBeforeTheStartLetsTheStartGoOn() throws Exception
    {
        // Stopping first means the test begins with no server left running by another class.
        TestServer.stop();
        Host host = new Host(TestServer.STUBS, ComponentState.Activated);
        Thread inventory = new Thread(SCLifeCycleManager.getInstance()::notifyInventory);
        inventory.start();
        host.start();

        assertTrue(Host.await(() -> host.getFarms().size() == 1, TestServer.TIMEOUT));
        inventory.join(TestServer.TIMEOUT);
        // join only waits up to the timeout, so isAlive is what proves the inventory call
        // returned.
        assertFalse(inventory.isAlive());
        host.stop();
    }
}
