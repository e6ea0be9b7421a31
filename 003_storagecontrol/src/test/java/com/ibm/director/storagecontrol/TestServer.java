/*
 * Starts and stops the server by running the scripts under STUBS and waiting for each script's
 * process to end. start also waits up to 30 seconds for the server to answer through the host, and
 * fails the calling test if it does not.
 */
package com.ibm.director.storagecontrol;

import static org.junit.Assert.assertTrue;

import java.io.File;

import standin.host.Host;

/** Starts and ends the stand-in storage-control server for the tests, with its own scripts. */
class TestServer
{
    /**
     * Resolved from the working directory, so the tests must run from a directory beside stubs.
     */
    static final File STUBS = new File("../stubs").getAbsoluteFile();
    /**
     * 180000 ms, three minutes, the wait the life-cycle tests allow.
     */
    static final long TIMEOUT = 180000;

    static void start(Host host) throws Exception
    {
        run("startTPCF.sh");
        assertTrue("server answers", Host.await(host::storageControlAnswers, 30000));
    }

    static void stop() throws Exception
    {
        run("stopTPCF.sh");
    }

    private static void run(String script) throws Exception
    {
        // inheritIO sends the script's output to the test's console; the exit code is not checked.
        new ProcessBuilder(new File(STUBS, "TPC/device/bin/linux/" + script).getPath()).inheritIO().start().waitFor();
    }
}
