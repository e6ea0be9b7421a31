/*
 * Starts and stops a storage control server process by running platform-specific commands, and
 * detects whether it is running by scanning the system process list. Both public methods first
 * call getTPCProcessID and return an "already running" or "already stopped" code when there is
 * nothing to do. Otherwise they choose a command by the os.name property: "Win" uses a Windows
 * service, "AIX" uses the AIX script, and anything else uses the Linux script. After running its
 * stop command, stopStorageControl polls the process list and force-kills the process if it is
 * still present. Everything is static and stateless apart from the logger, and results are
 * reported as the int codes declared below.
 */
package com.ibm.director.storagecontrol;

import com.ibm.director.storagecontrol.util.ShellCommand;
import com.ibm.sysmgmt.utils.Copyright;

import java.io.File;
import java.util.Scanner;
import java.util.logging.Level;
import java.util.logging.Logger;

@Copyright("\n\nLicensed Materials - Property of IBM\n\n(C) Copyright IBM Corp. 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nIBM Corp.\n\n\n")
public class SCServerManager {
	
	private static final String CLASSNAME = SCServerManager.class.getName();
	private static final Logger logger = Logger.getLogger("com.ibm.director.storagecontrol");
	
	/**
	 * Upper bound in milliseconds on the stop-polling loop. With the 5000 ms interval below,
	 * runtime takes the values 0, 5000, …, 25000 before each sleep, so the loop sleeps at most six
	 * times before it gives up.
	 */
	private static final long STOP_SERVER_THREAD_TIMEOUT = 30000;
	private static final long STOP_SERVER_SLEEP_INTERVAL = 5000;
	
	/**
	 * Result codes returned by the public methods. 0 means the requested action succeeded, 1 and 2
	 * mean it failed, and 101 and 102 mean the process was already in the requested state, so no
	 * command was run.
	 */
	public static final int STARTSTOP_STORAGE_CONTROL_SUCCESS = 0;
	public static final int START_STORAGE_CONTROL_FAIL = 1;
	public static final int STOP_STORAGE_CONTROL_FAIL = 2;
	public static final int START_STORAGE_CONTROL_ALREADY_RUNNING = 101;
	public static final int STOP_STORAGE_CONTROL_ALREADY_STOPPED = 102;
	
	/**
	 * Matches either a forward slash or a backslash, so one pattern fits Unix and Windows command
	 * lines.
	 */
	private static final String SEPARATOR_PATTERN = "[/\\\\]";
	/**
	 * String.matches needs the whole line to match, so the leading and trailing ".*" let the path
	 * sit anywhere in a process line. For example, "…/TPC/device/apps/was/java/bin/java …" and
	 * "C:\…\TPC\device\apps\was\java\bin\java.exe …" both match.
	 */
	private static final String PROCESS_PATTERN = ".*TPC" + SEPARATOR_PATTERN + "device" + SEPARATOR_PATTERN + "apps" + SEPARATOR_PATTERN + "was" + SEPARATOR_PATTERN + "java.*";

	public static int startStorageControl(){
		
		String METHOD = "startStorageControl";
		
		if ( logger.isLoggable(Level.FINER) ) {
			logger.entering(CLASSNAME, "startStorageControl");
		}
		
		// Used only to build the AIX and Linux script paths. The Windows branch starts a named
		// service instead.
		String tpcHome = System.getProperty("TPC_HOME");
		String osName = System.getProperty("os.name");
		
		// Checking first keeps a second instance from being launched. Any matching process returns
		// 101 before a command is built.
		String processID = getTPCProcessID(osName);
		
		if (processID != null) {
			if ( logger.isLoggable(Level.FINEST) ) {
				logger.logp(Level.FINEST, CLASSNAME, "startStorageControl", "[SC Server] TPC process already started.");
			}
			return START_STORAGE_CONTROL_ALREADY_RUNNING;
		}
	
		ShellCommand SC = null;
		if(osName.contains("Win")) {//windows
			if ( logger.isLoggable(Level.FINEST) ) {
				logger.logp(Level.FINEST, CLASSNAME, "startStorageControl", "[SC Server] Starting Storage Control for Windows.");
			}
			SC = new ShellCommand(new String[]{"net", "start", "\"IBMWAS61Service - DeviceServer\""});
		}else if(osName.contains("AIX")) {//aix
			if ( logger.isLoggable(Level.FINEST) ) {
				logger.logp(Level.FINEST, CLASSNAME, "startStorageControl", "[SC Server] Starting Storage Control for AIX.");
			}
			File startTPCF = new File(tpcHome + "/device/bin/aix/startTPCF.sh");
			if (startTPCF.exists() == false) {
				logger.logp(Level.SEVERE, CLASSNAME, "startStorageControl", "[SC Server] TPC start script does not exist.");
				if ( logger.isLoggable(Level.FINER) ) {
					logger.exiting(CLASSNAME, "startStorageControl");
				}
				return START_STORAGE_CONTROL_FAIL;
			}
			// Running the script through "/bin/sh -c" lets ulimit raise the open-file limit in
			// that shell before the script starts, so the server launched from it inherits the
			// higher limit.
			SC = new ShellCommand(new String[]{"/bin/sh", "-c", "ulimit -n 64000 ; " + startTPCF.getAbsolutePath()});
		}else {//linux default
			if ( logger.isLoggable(Level.FINEST) ) {
				logger.logp(Level.FINEST, CLASSNAME, "startStorageControl", "[SC Server] Starting Storage Control for Linux.");
			}
			File startTPCF = new File(tpcHome + "/device/bin/linux/startTPCF.sh");
			if (startTPCF.exists() == false) {
				logger.logp(Level.SEVERE, CLASSNAME, "startStorageControl", "[SC Server] TPC start script does not exist.");
				if ( logger.isLoggable(Level.FINER) ) {
					logger.exiting(CLASSNAME, "startStorageControl");
				}
				return START_STORAGE_CONTROL_FAIL;
			}
			SC = new ShellCommand(new String[]{"/bin/sh", "-c", "ulimit -n 64000 ; " + startTPCF.getAbsolutePath()});
		}
		
		// A nonzero exit code maps to START_STORAGE_CONTROL_FAIL, and the captured output is
		// logged at WARNING. A zero exit code means success.
		ShellCommand.ProcessResult pr = SC.execute();
		
		int prRc = pr.getReturnCode();
		
		if(prRc != 0){
			logger.logp(Level.WARNING, CLASSNAME, "startStorageControl","[SC Server] RC indicate the process not successful. Return code = " + prRc);
			logger.logp(Level.WARNING, CLASSNAME, "startStorageControl","[SC Server] Detail output:" + pr.toString());
			return START_STORAGE_CONTROL_FAIL;
		}else {
			if ( logger.isLoggable(Level.FINEST) ) {
				logger.logp(Level.FINEST, CLASSNAME, "startStorageControl","[SC Server] Detail output:" + pr.toString());
			}

		}
		
		if ( logger.isLoggable(Level.FINER) ) {
			// prRc is always 0 at this point, because any nonzero code has already returned.
			logger.exiting(CLASSNAME, "startStorageControl", prRc);
		}
		
		return STARTSTOP_STORAGE_CONTROL_SUCCESS;
	}
	
	public static int stopStorageControl(){
		String METHOD = "stopStorageControl";
		
		if ( logger.isLoggable(Level.FINER) )
		{
			logger.entering(CLASSNAME, "stopStorageControl");
		}
		
		String tpcHome = System.getProperty("TPC_HOME");
		String osName = System.getProperty("os.name");
		
		String processID = getTPCProcessID(osName);
		
		if (processID == null) {
			if ( logger.isLoggable(Level.FINEST) ) {
				logger.logp(Level.FINEST, CLASSNAME, "stopStorageControl","[SC Server] TPC process already stopped.");
			}

			return STOP_STORAGE_CONTROL_ALREADY_STOPPED;
		}
	
		ShellCommand SC = null;
		if(osName.contains("Win")) {//windows
			if ( logger.isLoggable(Level.FINEST) ) {
				logger.logp(Level.FINEST, CLASSNAME, "stopStorageControl","[SC Server] Stopping Storage Control for Windows.");
			}
			SC = new ShellCommand(new String[]{"net", "stop", "\"IBMWAS61Service - DeviceServer\""});
		}else if(osName.contains("AIX")) {//AIX
			if ( logger.isLoggable(Level.FINEST) ) {
				logger.logp(Level.FINEST, CLASSNAME, "stopStorageControl","[SC Server] Stopping Storage Control for AIX.");
			}
			// The fixed install location is tried first, and the TPC_HOME-based path is used only
			// if no script exists there. Unlike start, the stop script is run directly, without a
			// shell or ulimit.
			File stopTPCF = new File("/usr/IBM/TPC/device/bin/aix/stopTPCF.sh");
			if(stopTPCF.exists()) {
				SC = new ShellCommand(new String[]{stopTPCF.getAbsolutePath()});
			}else{

				stopTPCF = new File(tpcHome + "/device/bin/aix/stopTPCF.sh");
				if (stopTPCF.exists() == false) {
					logger.logp(Level.SEVERE, CLASSNAME, "stopStorageControl","[SC Server] TPC stop script does not exist.");
					if ( logger.isLoggable(Level.FINER) ) {
						logger.exiting(CLASSNAME, "stopStorageControl");
					}
					return STOP_STORAGE_CONTROL_FAIL;
				}
				SC = new ShellCommand(new String[]{stopTPCF.getAbsolutePath()});
			}
		}else {//Default: Linux
			if ( logger.isLoggable(Level.FINEST) ) {
				logger.logp(Level.FINEST, CLASSNAME, "stopStorageControl","[SC Server] Stopping Storage Control for Linux.");
			}

			File stopTPCF = new File("/usr/IBM/TPC/device/bin/linux/stopTPCF.sh");
			if(stopTPCF.exists()) {
				SC = new ShellCommand(new String[]{stopTPCF.getAbsolutePath()});
			}else{

				stopTPCF = new File(tpcHome + "/device/bin/linux/stopTPCF.sh");
				if (stopTPCF.exists() == false) {
					logger.logp(Level.SEVERE, CLASSNAME, "stopStorageControl","[SC Server] TPC stop script does not exist.");
					if ( logger.isLoggable(Level.FINER) ) {
						logger.exiting(CLASSNAME, "stopStorageControl");
					}
					return STOP_STORAGE_CONTROL_FAIL;
				}
				SC = new ShellCommand(new String[]{stopTPCF.getAbsolutePath()});
			}
		}
		
		ShellCommand.ProcessResult OutputResult = SC.execute();
		
		// A nonzero exit code from the stop script is only logged and does not return. The result
		// is decided later by whether the process actually disappears.
		if (OutputResult.getReturnCode() != 0) {
			logger.logp(Level.WARNING, CLASSNAME, "stopStorageControl","[SC Server] TPC stop process rc:" + OutputResult.getReturnCode());
			logger.logp(Level.WARNING, CLASSNAME, "stopStorageControl","[SC Server] TPC stop process return detail output:" + OutputResult.toString());
			
		} else {
			
			if ( logger.isLoggable(Level.FINEST) ) {
				logger.logp(Level.FINEST, CLASSNAME, "stopStorageControl","[SC Server] TPC stop process return detail output:" + OutputResult.toString());
			}
		}
		
		long runtime = 0;
		
		// Re-queries the process list before each sleep, so the loop ends as soon as the process
		// is gone. If an interrupt occurs, it is logged and the loop continues without adding that
		// interval to runtime.
		while( getTPCProcessID(osName) != null && runtime < STOP_SERVER_THREAD_TIMEOUT)
	    {
	        try{
	            Thread.sleep(STOP_SERVER_SLEEP_INTERVAL);
	            runtime += STOP_SERVER_SLEEP_INTERVAL;
	        }catch(InterruptedException ie){
				logger.logp(Level.SEVERE, CLASSNAME, "stopStorageControl","[SC Server] Waiting Thread was interrupted while sleeping.",ie);
	        }
	    }
		
		if ( logger.isLoggable(Level.FINEST) ) {
			logger.logp(Level.FINEST, CLASSNAME, "stopStorageControl","[SC Server] Time elapsed " + runtime + " milliseconds for waiting for process being gone.");
	    }
		
		// The PID found here, after waiting, is the one that gets force-killed.
		processID = getTPCProcessID(osName);
		if(processID != null){
			//Stop server thread timed out, destroying the process
			logger.logp(Level.WARNING, CLASSNAME, "stopStorageControl","[SC Server] TPC server stop timed out.");
			
			ShellCommand KillTPCProcess = null;
			if(osName.contains("Win")){
				
				if ( logger.isLoggable(Level.FINEST) ) {
					logger.logp(Level.FINEST, CLASSNAME, "stopStorageControl","[SC Server] Forcefully stopping TPC server on Windows.");
				}
				
				// "/F" makes taskkill terminate the process forcibly, and "kill -9" on Unix sends
				// SIGKILL, which the process cannot catch.
				KillTPCProcess = new ShellCommand(new String[]{"taskkill","/PID",processID,"/F"});
			}else{
				//UNIX
				if ( logger.isLoggable(Level.FINEST) ) {
					logger.logp(Level.FINEST, CLASSNAME, "stopStorageControl","[SC Server] Forcefully stopping TPC server on Unix.");
				}
				KillTPCProcess = new ShellCommand(new String[]{"kill","-9",processID});
			}
			
			ShellCommand.ProcessResult killOutput = KillTPCProcess.execute();
			
			// An exit code of 0 from the kill command counts as success. The process list is not
			// checked again afterwards.
			if(killOutput.getReturnCode()==0){
				
				if ( logger.isLoggable(Level.FINEST) ) {
					
					logger.logp(Level.FINEST, CLASSNAME, "stopStorageControl", "[SC Server] Successfully stopped the TPC server forcefully.");
				}

				if ( logger.isLoggable(Level.FINER) ) {
					logger.exiting(CLASSNAME, "stopStorageControl");
				}
				
				return STARTSTOP_STORAGE_CONTROL_SUCCESS;
			}else{
				logger.logp(Level.SEVERE, CLASSNAME, "stopStorageControl","[SC Server] Error while attempting to forcefully stop the TPC Server with rc:"+killOutput.getReturnCode());
				logger.logp(Level.SEVERE, CLASSNAME, "stopStorageControl","[SC Server] Detail output:"+killOutput.toString());
				
				if ( logger.isLoggable(Level.FINER) ) {
					logger.exiting(CLASSNAME, "stopStorageControl");
				}
				return STOP_STORAGE_CONTROL_FAIL;
			}
		}
		
		if ( logger.isLoggable(Level.FINEST) ) {
			logger.logp(Level.FINEST, CLASSNAME, "stopStorageControl", "[SC Server] TPC server stopped.");
		}

		// Reached when the process disappeared within the polling window without needing a forced
		// kill.
		return STARTSTOP_STORAGE_CONTROL_SUCCESS;
		
	}
	
	/**
	 * Returns the PID, as text, of the first process line that matches PROCESS_PATTERN and
	 * contains "server1". Returns null if no line matches, and the callers treat null as "not
	 * running".
	 */
	private static String getTPCProcessID(String osName){
		
		String METHOD = "getTPCProcessID";
		
		if ( logger.isLoggable(Level.FINER) ) {
			logger.entering(CLASSNAME, "getTPCProcessID");
		}

		String processID = null;
		
		ShellCommand.ProcessResult OutputResult = null;
		
		if(osName.contains("Win")){//windows
			if ( logger.isLoggable(Level.FINEST) ) {
				logger.logp(Level.FINEST, CLASSNAME, "getTPCProcessID","[SC Server] Checking for TPC Server process on Windows.");
			}
			// Lists java.exe processes as CSV. The code later takes the last comma-separated field
			// as the PID, so ProcessId must be the final CSV column. Commas inside a command line
			// do not affect this, because only the last field is used.
			OutputResult = new ShellCommand(new String[]{"wmic", "PROCESS", "where", "name=\"java.exe\"", "get", "ProcessId,CommandLine", "/FORMAT:CSV"}).execute();
		}else{//aix & linux
			if ( logger.isLoggable(Level.FINEST) ) {
				logger.logp(Level.FINEST, CLASSNAME, "getTPCProcessID","Checking for TPC Server process on UNIX.");
			}
			// Sets COLUMNS=65536, the width ps uses for its output, so long command lines are not
			// truncated. Truncation could cut off the path or "server1" and make the running
			// server look stopped.
			OutputResult = new ShellCommand(new String[]{"/bin/ps","-ef"}, new String[] {"COLUMNS=65536"}).execute();
		}
		
		Scanner ProcessScanner = new Scanner(OutputResult.getOutput());
		while(ProcessScanner.hasNextLine()){
			String Line = ProcessScanner.nextLine();
			// Both tests are needed: the path pattern picks out the server's bundled Java, and
			// "server1" narrows the match further.
			if(Line.matches(PROCESS_PATTERN) && Line.contains("server1")){
				if ( logger.isLoggable(Level.FINEST) ) {
					logger.logp(Level.FINEST, CLASSNAME, "getTPCProcessID","[SC Server] Found TPC Server running.");
					logger.logp(Level.FINEST, CLASSNAME, "getTPCProcessID","[SC Server] Process line:\n" + Line);
				}
				String[] processCols = null;
				if(osName.contains("Win")){
					processCols = Line.split(",");
					if((processCols != null) && (processCols.length > 0)){
						processID = processCols[processCols.length - 1];
					}
				}else{
					// For example, "  root  12345  1  0 …" trims and splits into ["root", "12345",
					// "1", …], so the PID is 12345.
					processCols = Line.trim().split("\\s+");
					if((processCols != null) && (processCols.length > 0)){
						// ps -ef puts the PID in the second whitespace-separated column. Leading
						// whitespace is trimmed first so that it gives no empty first element.
						processID = processCols[1];
					}
				}
				// Stops at the first match, so only one PID is returned even if several lines
				// qualify.
				break;
			}
		}
		ProcessScanner.close();
		
		if ( logger.isLoggable(Level.FINER) ) {
			logger.exiting(CLASSNAME, "getTPCProcessID", processID);
		}
		
		return processID;
	}

}
