/*
 * Contract for issuing a token for a user and application id, then checking it against a given
 * user for a boolean, or alone for a string result.
 */
package com.ibm.lwi.security.interfaces;

public interface ITokenHandlerFragment {
    
    public static final String _sccs_id = "@(#)98        1.3  src/lwi/security/com.ibm.lwi.security.common/src/com/ibm/lwi/security/interfaces/ITokenHandlerFragment.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:08:14";
    
    public String generateToken(String user, String appID);
    public boolean validateToken(String user, String token);
    public String validateToken(String token);

}
