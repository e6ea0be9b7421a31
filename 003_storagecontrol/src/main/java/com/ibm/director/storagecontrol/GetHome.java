package com.ibm.director.storagecontrol;

import com.ibm.sysmgmt.utils.Copyright;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.Scanner;
import java.util.logging.Level;
import java.util.logging.Logger;

@Copyright("\n\nLicensed Materials - Property of IBM\n" +
           "\n" +
           "(C) Copyright IBM Corp. 2012 All Rights Reserved.\n" +
           "\n" +
           "US Government Users Restricted Rights - Use, duplication or\n" +
           "disclosure restricted by GSA ADP Schedule Contract with\n" +
           "IBM Corp.\n" +
           "\n" +
           "\n")
public class GetHome {

    private static final Logger logger = Logger.getLogger("com.ibm.director.storagecontrol");

    public static final String CLASSNAME = GetHome.class.getName();

    // method to get the director home directory from the windows registry or
    // twgserver properties file
    public static String GetDirHome() {

        String methodName = "GetDirHome";

        String dirHome = "";

        // call the shell command class to run the query command
        // Windows operating system
        if (System.getProperty("os.name").contains("Win")) {
            // Reads the Root value from the registry key; the output is parsed below as text
            // lines.
            ShellCommand SC = new ShellCommand(new String[]{ "REG", "QUERY", "HKEY_LOCAL_MACHINE\\SOFTWARE\\IBM\\IBM Director Server\\CurrentVersion", "/f", "Root" },
                    logger.getName());
            ShellCommand.ProcessResult OutputResult = SC.execute();

            // see if we got an error or info string
            Scanner RegScanner = new Scanner(OutputResult.OutputStream);

            // skip the first line of the reg query command output
            if (RegScanner.hasNextLine()) {
                // The first output line is skipped without checking it; the Root value is looked
                // for in the lines after it.
                RegScanner.nextLine();
            }
            // parse through the reg query output looking for the Root string
            while (RegScanner.hasNextLine()) {
                String Line = RegScanner.nextLine();
                // The first line that contains Root anywhere is taken; the tokens after the name
                // and type are the value.
                if (Line.contains("Root")) {
                    Scanner LineScanner = new Scanner(Line);

                    // skip the first token since this is just the key name and
                    // not what we want
                    if (LineScanner.hasNext()) {
                        LineScanner.next();

                    }

                    // skip the second token since this is just the key type and
                    // not what we want
                    if (LineScanner.hasNext()) {
                        LineScanner.next();
                    }

                    // the data that follows the key type is what we want, so
                    // concatenate the rest of the tokens together
                    while (LineScanner.hasNext()) {
                        // Tokens are joined with single spaces, so a path such as "C:\Program
                        // Files\IBM\Director" is rebuilt; runs of several spaces in the path
                        // become one.
                        dirHome += LineScanner.next();

                        // add a space between tokens if we have more to get
                        // otherwise just add the last token and get out of the
                        // loop
                        if (LineScanner.hasNext()) {
                            dirHome += " ";
                        }
                    }
                    // throw out the rest of the output
                    break;
                }
            }
        } else if (System.getProperty("os.name").contains("AIX")) {

            // we have an AIX operating system
            // open up the /etc/ibm/director/twgserver/twgserver properties file
            File twgserver = new File("/etc/ibm/director/twgserver/twgserver");
            // If the file is missing, dirHome stays an empty string.
            if (twgserver.exists()) {
                Properties twgserverProperties = new Properties();
                try (FileInputStream twgserverStream = new FileInputStream(twgserver)) {
                    // If loading fails, the property read below finds nothing and returns null.
                    twgserverProperties.load(twgserverStream);
                } catch (IOException e) {
                    logger.logp(Level.SEVERE, CLASSNAME, methodName, "Exception while reading twgserver properties file: " + e.getMessage());
                }

                // get the director install directory from the twgserver
                // properties file
                dirHome = twgserverProperties.getProperty("TWG_ROOTDIR");
            }

        } else {
            // Linux operating system
            File twgserver = new File("/etc/ibm/director/twgserver/twgserver");
            if (twgserver.exists()) {
                Properties twgserverProperties = new Properties();
                try (FileInputStream twgserverStream = new FileInputStream(twgserver)) {
                    twgserverProperties.load(twgserverStream);
                } catch (IOException e) {
                    logger.logp(Level.SEVERE, CLASSNAME, methodName, "Exception while reading twgserver properties file: " + e.getMessage());
                }

                // get the director install directory from the twgserver
                // properties file
                dirHome = twgserverProperties.getProperty("SERVER_HOME");
            }
        }

        // log and return the director home directory
        if (logger.isLoggable(Level.INFO))
            logger.logp(Level.INFO, CLASSNAME, methodName, "dirHome = " + dirHome);

        return dirHome;
    }

    // method to build the TPC Home property
    public static String GetTPCHome() {
        String methodName = "GetTPCHome";

        String TPCHome = "";

        // For windows we always install to C:\Program Files\IBM\TPC
        if (System.getProperty("os.name").contains("Win")) {
            // Fixed paths are used; nothing is checked on disk.
            TPCHome = "C:\\Program Files\\IBM\\TPC";
        } else {
            // we have a linux/unix/aix installation, use the default /opt/IBM value
            TPCHome = "/opt/IBM/TPC";
        }

        // log and return the TPC home directory
        if (logger.isLoggable(Level.INFO))
            logger.logp(Level.INFO, CLASSNAME, methodName, "TPCHome = " + TPCHome);

        return TPCHome;
    }
}
