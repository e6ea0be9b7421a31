/*
 * Runs an external command given as a program-and-arguments array and returns what it printed and
 * its exit code. execute starts the process, drains standard output and standard error at the same
 * time on two StreamEmptier threads, waits for the process and then for both readers, trims one
 * trailing line break from each text, and wraps the results in a ProcessResult. The logger named
 * at construction traces the call; an empty name sets that logger's level to OFF for the run and
 * puts the earlier level back before returning. Any exception while starting or waiting on the
 * process is logged as severe and ends the JVM with status 1 instead of returning.
 */
package com.ibm.director.storagecontrol;

import com.ibm.sysmgmt.utils.Copyright;

import java.util.logging.Level;
import java.util.logging.Logger;

@Copyright("\n" + "\n" + "Licensed Materials - Property of IBM\n" + "\n" + "(C) Copyright IBM Corp. 2011, 2012 All Rights Reserved.\n"
        + "\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with\n"
        + "IBM Corp.\n" + "\n" + "\n")
public class ShellCommand {
	Logger logger;
	/**
	 * Passed unchanged to Runtime.exec, so element 0 is the program and no shell splits or quotes
	 * the arguments.
	 */
	String Command[];
	String LoggerName;
	
	/**
	 * Keeps the caller's array reference, not a copy, so later changes to that array change what
	 * execute runs.
	 */
	public ShellCommand( String Command[], String LoggerName ) {
		this.Command = Command;
		this.LoggerName = LoggerName;
		this.logger = Logger.getLogger( LoggerName );
	}

	public ProcessResult execute() {
		final String CLASSNAME = "ShellCommand";
		final String METHODNAME = "execute";
		
		// Save the previous level and (re/over)write with new level
		Level PreviousLevel = logger.getLevel();
		if ( LoggerName.equals("") ) {
			logger.setLevel( Level.OFF );
		} /* endif */
		if (logger.isLoggable(Level.FINER)) {
			logger.entering( CLASSNAME, METHODNAME );
		} /* endif */
		int Process_Return_Code = 0;
		String ProcessInputResult = "";
		String ProcessErrorResult = "";
        String CommandString = "";
		// Builds a space-joined string used only for logging, with a trailing space, e.g.
		// {"ls","-l"} gives "ls -l ".
		for ( int i=0; i<Command.length; i++ ) {
		    CommandString += Command[i] + " ";
		} /* end for */
		if (logger.isLoggable(Level.INFO)) {
			logger.logp( Level.INFO, CLASSNAME, METHODNAME, CommandString );
		} /* endif */
		try{
			Process p = java.lang.Runtime.getRuntime().exec( Command );
			// Both pipes are read while the process runs; if either filled up unread, the child
			// could block on its write and waitFor would never return.
			StreamEmptier inputEmptier = new StreamEmptier( p.getInputStream(), "OUTPUT" );
			StreamEmptier errorEmptier = new StreamEmptier( p.getErrorStream(), "ERROR" );
			inputEmptier.start();
			errorEmptier.start();
			Process_Return_Code = p.waitFor();
			// Joining after waitFor makes each Output string complete before it is read, since the
			// process exiting does not mean the readers have taken the last bytes.
			inputEmptier.join();
			errorEmptier.join();
			ProcessInputResult = inputEmptier.Output; 
			// Strips only one trailing line break. On Windows "ok\r\n" becomes "ok"; elsewhere
			// "ok\n" becomes "ok". Output of "\n\n" keeps one line break.
			if ( System.getProperty("os.name").contains( "Win" ) ) {
	            if ( ( ProcessInputResult.length() > 1 ) &&
	                    ( ( ProcessInputResult.charAt( ProcessInputResult.length() - 2 ) == '\r') &&
		                    ( ProcessInputResult.charAt( ProcessInputResult.length() - 1 ) == '\n') ) ) {
	            	ProcessInputResult = ProcessInputResult.substring( 0, ProcessInputResult.length() - 2 );
	            } /* endif */
			} else {
	            if ( ( ProcessInputResult.length() > 0 ) &&
	                    ( ( ProcessInputResult.charAt( ProcessInputResult.length() - 1 ) == '\n') ) ) {
	            	ProcessInputResult = ProcessInputResult.substring( 0, ProcessInputResult.length() - 1 );
	            } /* endif */
			} /* endif */
			ProcessErrorResult = errorEmptier.Output;
            if ( System.getProperty("os.name").contains( "Win" ) ) {
                if ( ( ProcessErrorResult.length() > 1 ) &&
                		( ( ProcessErrorResult.charAt( ProcessErrorResult.length() - 2 ) == '\r') &&
        	                    ( ProcessErrorResult.charAt(ProcessErrorResult.length() - 1) == '\n') ) ) {
                    ProcessErrorResult = ProcessErrorResult.substring( 0, ProcessErrorResult.length() - 2 );
                } /* endif */
            } else {
                if ( ( ProcessErrorResult.length() > 0 ) &&
                        ( ( ProcessErrorResult.charAt( ProcessErrorResult.length() - 1 ) == '\n') ) ) {
                	ProcessErrorResult = ProcessErrorResult.substring( 0, ProcessErrorResult.length() - 1 );
                } /* endif */
            } /* endif */
		} catch ( Exception e ) {
			// ProcessErrorResult is logged as it stood at the failure, which is still empty unless
			// the exception came after the readers finished.
			logger.logp( Level.SEVERE, CLASSNAME, METHODNAME, "Error while running process: " + e.getMessage() );
			logger.logp( Level.SEVERE, CLASSNAME, METHODNAME, "Command = " + CommandString );
			logger.logp( Level.SEVERE, CLASSNAME, METHODNAME, "STDERR = " + ProcessErrorResult );
			logger.logp( Level.SEVERE, CLASSNAME, METHODNAME, "Process had an exception.  Exiting 1" );
			System.exit(1);
		} /* end try catch */
		// A nonzero exit code is only logged here; it still goes into the result for the caller to
		// act on.
		if ( Process_Return_Code != 0 ) {	
			logger.logp( Level.WARNING, CLASSNAME, METHODNAME, "Process Return Code: " + Process_Return_Code );
		} /* endif */
		ProcessResult CommandProcessResult = new ProcessResult( ProcessInputResult, ProcessErrorResult, Process_Return_Code );
		if (logger.isLoggable(Level.INFO)) {
			logger.logp( Level.INFO, CLASSNAME, METHODNAME, CommandProcessResult.toString() );
		} /* endif */
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASSNAME, METHODNAME);
		} /* endif */
		// Re(set) to previous level
		logger.setLevel( PreviousLevel );
		return CommandProcessResult;
	}

	/**
	 * Non-static inner class, so each instance is tied to an enclosing ShellCommand; its fields
	 * are package-visible and read directly.
	 */
	public class ProcessResult {
		String OutputStream = "";
		String ErrorStream = "";
		int Return_Code = 0;

		public ProcessResult( String OutputStream, String ErrorStream, int Return_Code ) {
			this.OutputStream = OutputStream;
			this.ErrorStream = ErrorStream;
			this.Return_Code = Return_Code;
		}
		
		@Override
		public String toString() {
			// Joins output and error with no separator, e.g. "ok" and "warn" print as "okwarn".
			return this.OutputStream + this.ErrorStream;
		}
		
	}

}
