/*
 * Drains one input stream on its own thread into a String, so a process's stdout and stderr can be
 * read side by side without either pipe filling and blocking. run reads 8192-character chunks
 * until end of stream and appends each to output. Callers must join the thread before getOutput;
 * ShellCommand does this after waitFor.
 */
package com.ibm.director.storagecontrol.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Pull output from shell
 */


public class StreamEmptier extends Thread {

    private String output;
    private final static Logger logger = Logger.getLogger("com.ibm.director.storagecontrol");
    private final static String CLASSNAME = StreamEmptier.class.getName();
    private InputStream is;

    public StreamEmptier(InputStream is) {
        this.is = is;

    }

    public String getOutput() {
        return output;
    }

    @Override
    public void run() {
        try {
            // The reader has no charset argument, so bytes decode with the platform default
            // charset.
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            char[] buffer = new char[8192];
            int readLen = -1;
            // Set to empty before reading, so a stream that ends at once gives "" rather than
            // null; before run starts, getOutput returns null.
            output = "";

            while ((readLen = br.read(buffer, 0, 8192)) != -1) {
                output = output + new String(buffer, 0, readLen);
            }

        } catch (IOException ioe) {
            // After an IOException, output keeps whatever text was read before the failure.
            logger.logp(Level.SEVERE, CLASSNAME, "run", ioe.getMessage(), ioe);
        }
    }
}
