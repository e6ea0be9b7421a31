package com.ibm.lwi.security.interfaces;

import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;

public interface IFailedLoginHandler
extends
com.ibm.security.jaas2lwi.IFailedLoginHandler {

    public static final String _sccs_id = "@(#)96        1.4  src/lwi/security/com.ibm.lwi.security.common/src/com/ibm/lwi/security/interfaces/IFailedLoginHandler.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:08:08"; 

    /**
     * Get whatever needed from passed options hash
     * @param options
     */
    @Override
    public abstract void init(Map options);

    /**
     * Performs all necessary pre-login checks before actually processing the authentication attempt.
     * Returned error code numbers MUST be a positive integer, as -1 MAY be used for OS defined errors.
     * @param subject
     * @param handler
     * @param username
     * @return value > 0 aborts further logins handled by this hanlder and returns the error code. value <= 0 allows further processing of authentication request.
     */
    @Override
    public abstract int preLogin(Subject subject, CallbackHandler handler, String username);

    /**
     * Provides a callback after login, performing any cleanup that is required.
     * Will be called only if option <i>permitPostLogins</i> <b>IS</b> set to <i>true</i>.<br/>
     * Then, this function will be called <b>regardless</b> of the <i>permitPostLogins</i> setting of the other modules in the stack.<br/>
     * Notice, that the <i>errorID</i> is only reported to this handler, if it has been getting IFailedLoginData objects in the <code>commit()</code> <b>AND</b> <code>logout()</code> method.<br/>
     * When logging a user out, and the user has a failed login in his subject, this method <b>will</b> get called as well, when this module
     * has replaced the default jaas2lwi IFailedLoginData in the commit() method by a custom version. <br/>
     * 
     * @param subject
     * @param handler
     * @param username
     * @param errorID
     */
    @Override
    public abstract void postLogin(Subject subject, CallbackHandler handler, String username, int errorID);

    /**
     * This method will be called to lock a specific user.
     * @param username to lock
     */
    @Override
    public abstract void lockUser(String username);

    /**
     * This method will be called to unlock a specific user.
     * @param username to unlock
     */
    @Override
    public abstract void unlockUser(String username);

    /**
     * This method will be called to reset all the counters for a specific user.
     * @param username to reset
     */
    @Override
    public abstract void resetFailedCount(String username);

    /**
     * Returns all locked user.
     * @return Array with all locked usernames
     */
    @Override
    public abstract String[] getLockedUsers();

}
