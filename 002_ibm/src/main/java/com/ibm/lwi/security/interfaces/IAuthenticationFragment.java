/*
 * Contract for a piece that checks a user name and password pair: it answers true or false, or
 * fails with a LoginException.
 */
package com.ibm.lwi.security.interfaces;

import javax.security.auth.login.LoginException;

public interface IAuthenticationFragment {
    
    public static final String _sccs_id = "@(#)03        1.4  src/lwi/security/com.ibm.lwi.security.common/src/com/ibm/lwi/security/interfaces/IAuthenticationFragment.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:08:03";

    public boolean isValid(String user, String password) throws LoginException;

}
