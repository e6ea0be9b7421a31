/*
 * Contract for deciding access against a web application configuration, given a user and that
 * user's groups.
 */
package com.ibm.lwi.security.interfaces;

public interface IAuthorizationFragment {
    
    public static final String _sccs_id = "@(#)04        1.7  src/lwi/security/com.ibm.lwi.security.common/src/com/ibm/lwi/security/interfaces/IAuthorizationFragment.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:08:05";
    
    public boolean authorize(IWebAppConfiguration config, String user,
                             String[] groups);

    /**
     * Extends the question to a single role named by user_mapped_role and an application name,
     * still judged from the user and group list.
     */
    public boolean hasRole(IWebAppConfiguration config, String user,
            String[] groups, String user_mapped_role, String application);

}
