package com.syrerio.itsrm.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Method tracing for the repository code, on java.util.logging. Tracing is on when the
 * "com.syrerio.itsrm" logger takes FINER records at class load; callers test enableTrace first.
 */
public class TraceLogger
{
    private static final Logger logger = Logger.getLogger("com.syrerio.itsrm");

    /**
     * Read once at class load. A later change to the logger's level leaves this flag as it was
     * unless it is set.
     */
    public static boolean enableTrace = logger.isLoggable(Level.FINER);

    public static void entry(String className, String methodName, String parameters)
    {
        logger.logp(Level.FINER, className, methodName, "ENTRY " + parameters);
    }

    public static void exit(String className, String methodName)
    {
        logger.logp(Level.FINER, className, methodName, "RETURN");
    }

    public static void exit(String className, String methodName, Object result)
    {
        logger.logp(Level.FINER, className, methodName, "RETURN " + result);
    }

    /**
     * The throwable is logged at FINER, so it appears only when that level is enabled.
     */
    public static void exception(String className, String methodName, Throwable thrown)
    {
        logger.logp(Level.FINER, className, methodName, "THROW", thrown);
    }
}
