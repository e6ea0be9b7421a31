package com.ibm.security.jaas2lwi;

import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;

/**
 * 
 * All callbacks from the JAAS hook should be directed to your implementation of this 
 * interface.
 *
 */
public interface IFailedLoginHandler
{
	/**
	 * Version-control identification string only. The preLogin result drives login handling, and
	 * postLogin receives only the totally failed or OK result, never the almost-failed one.
	 */
	public static final String _sccs_id = "@(#)95        1.3  src/lwi/security/com.ibm.lwi.security.common/src/com/ibm/security/jaas2lwi/IFailedLoginHandler.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:08:19";

	/**
	 * Called when the implementation instance is created by the JAAS hook.
	 * Your implementation can lookup the user/password fields of the login modules options list 
	 * to get configuration information.
	 * 
	 * @param options options supplied to the login module by the application, eg, jaas module config file
	 */
	public void init(Map options);
	
	/**
	 * Called by the JAAS hook before login processing is tried on a user.  Implementations should verify whether the user 
	 * account has been locked or not.
	 * 
	 * @param subject the subject that will be used by login processing
	 * @param callbackHandler the CallbackHandler associated with the current login request
	 * @param userName the absolute unique username that will be used by login processing
	 * @return JAAS2LWISettings.IFailedLoginHandler_FAILED_LOGIN_ALMOST, JAAS2LWISettings.IFailedLoginHandler_FAILED_LOGIN_TOTALLY, or JAAS2LWISettings.IFailedLoginHandler_LOGIN_OK
	 */
	public int preLogin(Subject subject, CallbackHandler callbackHandler, String userName);
	
	/**
	 * Called by the JAAS hook after login processing has completed.
	 * 
	 * @param subject the subject that will be used by login processing
	 * @param callbackHandler the CallbackHandler associated with the current login request
	 * @param userName the absolute unique username that will be used by login processing
	 * @param result JAAS2LWISettings.IFailedLoginHandler_FAILED_LOGIN_TOTALLY or JAAS2LWISettings.IFailedLoginHandler_LOGIN_OK
	 */
	public void postLogin(Subject subject, CallbackHandler callbackHandler, String userName, int result);
    
    /** Locks the user account. **/
    public void lockUser(String absoluteUniqueUserName);
    
    /** Unlocks the user account. **/
    public void unlockUser(String absoluteUniqueUserName);
    
    /** Resets the failed count of the user account. **/
    public void resetFailedCount(String absoluteUniqueUserName);
    
    /** Returns an array of strings containing absolute unique user names of any users which have had their accounts locked. **/
    public String[] getLockedUsers();
}
