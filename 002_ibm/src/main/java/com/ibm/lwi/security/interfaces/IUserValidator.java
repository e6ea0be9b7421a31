/*
 * Declares a two-method contract: init takes a raw options map, and isUserValid gives a yes-or-no
 * answer for an absolute unique user name.
 */
package com.ibm.lwi.security.interfaces;

import java.util.Map;

public interface IUserValidator
{
	public static final String _sccs_id = "@(#)90        1.2  src/lwi/security/com.ibm.lwi.security.common/src/com/ibm/lwi/security/interfaces/IUserValidator.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:08:17";
	
	/**
	 * The raw Map type leaves key and value types unchecked at compile time.
	 */
	public void init(Map options);
	
	public boolean isUserValid(String absoluteUniqueUserName);	
}
