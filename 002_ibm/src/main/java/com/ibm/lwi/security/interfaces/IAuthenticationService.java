/*
 * Service contract with the same check as IAuthenticationFragment: isValid takes a user name and
 * password, returns whether they are accepted, and may throw LoginException.
 */
package com.ibm.lwi.security.interfaces;

import javax.security.auth.login.LoginException;

public interface IAuthenticationService {
    
    public static final String _sccs_id = "@(#)36        1.3  src/lwi/security/com.ibm.lwi.security.common/src/com/ibm/lwi/security/interfaces/IAuthenticationService.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:08:04";

    public boolean isValid(String user, String password) throws LoginException;
    
}
