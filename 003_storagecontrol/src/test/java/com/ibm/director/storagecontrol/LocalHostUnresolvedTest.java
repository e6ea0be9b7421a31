package com.ibm.director.storagecontrol;

import static org.junit.Assert.assertEquals;

import com.ibm.director.storagecontrol.util.SCUtil;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

/** In a JVM of its own whose host names come from an empty hosts file, so this host's name does not resolve. */
public class LocalHostUnresolvedTest
{
    @BeforeClass
    public static void emptyHostsFile() throws Exception
    {
        // An empty file as jdk.net.hosts.file leaves no names to resolve, so this host's name
        // fails.
        File hosts = File.createTempFile("hosts", "");
        hosts.deleteOnExit();
        // Set before any name lookup in this JVM, since it must be in place when lookups begin.
        System.setProperty("jdk.net.hosts.file", hosts.getPath());
    }

    @Test
    public void farmFilterFallsBackToTheLocalLocationTerm()
    {
        // With no resolvable local address, the filter holds only the Location term, with no OR.
        assertEquals("FarmType='StorageEnsemble' AND (SourceTokens array-contains 'Location=\"Local\"')", SCUtil.getSCFilter());
    }
}
