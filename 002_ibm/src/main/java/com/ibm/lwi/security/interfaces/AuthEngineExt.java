/*
 * Declares no methods, only an identification constant, so implementing it adds just a type.
 */
package com.ibm.lwi.security.interfaces;

public interface AuthEngineExt {

	public static final String _sccs_id = "@(#)58        1.3  src/lwi/security/com.ibm.lwi.security.common/src/com/ibm/lwi/security/interfaces/AuthEngineExt.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:08:02";
	
}
