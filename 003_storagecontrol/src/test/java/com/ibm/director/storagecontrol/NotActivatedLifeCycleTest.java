/*
 * With the component deactivated, starts the server and then the host. Checks that the plug-in
 * stops the server and keeps it stopped, makes exactly one extension call and creates no farm.
 */
package com.ibm.director.storagecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.usmi.services.localsystem.IDirectorComponent.ComponentState;

import org.junit.AfterClass;
import org.junit.Test;

import standin.host.Host;

/** With STORAGE_CONTROL not activated the plug-in registers its extension and only stops the server. */
public class NotActivatedLifeCycleTest
{
    @AfterClass
    public static void endServer() throws Exception
    {
        TestServer.stop();
    }

    @Test
    public void serverIsOnlyStoppedAndNoFarmInitialized() throws Exception
    {
        Host host = new Host(TestServer.STUBS, ComponentState.Deactivated);
        TestServer.start(host);
        host.start();

        // First wait until the server stops answering, then wait three more seconds to make sure
        // it does not come back.
        assertTrue(Host.await(() -> !host.storageControlAnswers(), TestServer.TIMEOUT));
        Thread.sleep(3000);
        assertFalse(host.storageControlAnswers());
        // Only the registration call: in the activated case an activate call follows as the
        // second.
        assertEquals(1, host.getExtensionCalls().size());
        assertTrue(host.getFarms().isEmpty());
        host.stop();
    }
}
