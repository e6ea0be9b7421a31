package com.ibm.director.storagecontrol.util;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Execute a shell command
 */
public class ShellCommand {

    private final static String CLASSNAME = ShellCommand.class.getName();
    private final static Logger logger = Logger.getLogger("com.ibm.director.storagecontrol");

    private String[] Command;
    private String[] env;

    public ShellCommand(String[] Command)
    {
        this.Command = Command;
    }
    
    public ShellCommand(String[] Command, String[] env)
    {
        this.Command = Command;
        this.env = env;
    }

    /**
     * Run the command
     * @return ProcessResult - the result object of the command run
     */
    public ProcessResult execute() {
        final String METHOD = "execute";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASSNAME, METHOD);
        }

        int procRC = 0;
        String procOut = "";
        String procErr = "";
       
        // Log the command and its environment
        if (logger.isLoggable(Level.FINEST)) {
            String CommandString = "";

            for (String cmdStr : Command) {
                CommandString = CommandString + cmdStr + " ";
            }
            logger.logp(Level.FINEST, CLASSNAME, METHOD, CommandString);
        }
        
        if(logger.isLoggable(Level.FINEST) && env != null)
        {
            for(String ev:env)
            {
                logger.logp(Level.FINEST, CLASSNAME, METHOD, "Environmental:"+ev);
            }
        }

        // Run the command
        try {
            // Run process
            Process p = null;
            
            // A null or empty env makes the process inherit this JVM's environment instead of
            // getting none.
            if (env != null && env.length > 0)
            {
                p = Runtime.getRuntime().exec(Command, env);
            }
            else
            {
                p = Runtime.getRuntime().exec(Command);
            }
            
            

            // Capture Process Streams
            StreamEmptier inputEmptier = new StreamEmptier(p.getInputStream());
            StreamEmptier errorEmptier = new StreamEmptier(p.getErrorStream());

            // Start the stream readers
            inputEmptier.start();
            errorEmptier.start();

            // Wait for return code to become available
            procRC = p.waitFor();

            // Now join up threads to get the output
            inputEmptier.join();
            errorEmptier.join();

            // set the returns
            procOut = clipLine(inputEmptier.getOutput());
            procErr = clipLine(errorEmptier.getOutput());

        } catch (Exception e) {
            // A command that could not be run, or whose wait was interrupted, has failed.
            procRC = -1;
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            logger.logp(Level.SEVERE, CLASSNAME, METHOD, "Error while running process: " + e.getMessage(), e);
            logger.logp(Level.SEVERE, CLASSNAME, METHOD, "Command = " + Arrays.toString(Command));
            logger.logp(Level.SEVERE, CLASSNAME, METHOD, "STDERR = " + procErr);
        }

        // Create Result Object
        ShellCommand.ProcessResult procResult = new ProcessResult(procOut, procErr, procRC);

        // A nonzero return code is logged at WARNING whatever the log level.
        if (procRC != 0) {
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "Process Return Code: " + procRC);
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "Process Result:" + procResult.toString());
        } else if (logger.isLoggable(Level.FINEST)) {
            logger.logp(Level.FINEST, CLASSNAME, METHOD, procResult.toString());
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASSNAME, METHOD);
        }
        return procResult;
    }

    /**
     * Clip out the trailing end of line (windows gives \r\n at end of lines)
     * @param output - String to be cleaned up
     * @return String - string with end of line clipped
     */
    private String clipLine(String output) {

        // output is null if the emptier thread failed to open its reader, and the length check
        // below would then throw.
        String returnStr = output;


        // Get the length of the line to be clipped
        if (System.getProperty("os.name").contains("Win"))
        {
            if (returnStr.length() > 1 && returnStr.endsWith("\r\n"))
                returnStr = returnStr.substring(0, returnStr.length() - 2);
        }
        else
        {
            if (returnStr.length() > 0 && returnStr.endsWith("\n"))
                returnStr = returnStr.substring(0, returnStr.length() - 1);
        }

        return returnStr;
    }

    /**
     * Process result object
     *
     */
    public class ProcessResult {

        private String OutputStream = "";
        private String ErrorStream = "";
        private int Return_Code = 0;

        public ProcessResult(String OutputStream, String ErrorStream, int Return_Code)
        {

            this.OutputStream = OutputStream;
            this.ErrorStream = ErrorStream;
            this.Return_Code = Return_Code;
        }

        /**
         * Returns stdout and stderr joined with no separator between them.
         */
        public String toString()
        {
            return OutputStream + ErrorStream;
        }
        
        public String getOutput()
        {
            return OutputStream;
        }
        
        public int getReturnCode()
        {
            return Return_Code;
        }

    }
}
