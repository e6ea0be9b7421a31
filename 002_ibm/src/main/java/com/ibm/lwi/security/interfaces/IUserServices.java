package com.ibm.lwi.security.interfaces;

/**
 * Account administration operations keyed by absolute unique user name, matching the same four
 * methods declared on IFailedLoginHandler.
 */
public interface IUserServices
{
	/**
	 * Version-control identification string only; it has no effect on behaviour.
	 */
	public static final String _sccs_id = "@(#)86        1.2  src/lwi/security/com.ibm.lwi.security.common/src/com/ibm/lwi/security/interfaces/IUserServices.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:08:17";
	
	/** Locks the user account. **/
	public void lockUser(String absoluteUniqueUserName);
	
	/** Unlocks the user account. **/
	public void unlockUser(String absoluteUniqueUserName);
	
	/** Resets the failed count of the user account. **/
	public void resetFailedCount(String absoluteUniqueUserName);
	
	/** Returns an array of strings containing absolute unique user names of any users which have had their accounts locked. **/
	public String[] getLockedUsers();
}
