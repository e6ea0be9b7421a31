/*
 * Read-only group details, as returned by getGroupInfo in the role manager and the authorization
 * service: a unique identifier and a description.
 */
package com.ibm.lwi.security.interfaces;

public interface IGroupInfo {
    
    static final String _sccs_id = "@(#)97        1.4  src/lwi/security/com.ibm.lwi.security.common/src/com/ibm/lwi/security/interfaces/IGroupInfo.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:08:09";
    
    public String getUniqueIdentifier();
    public String getDescription();
    
}
