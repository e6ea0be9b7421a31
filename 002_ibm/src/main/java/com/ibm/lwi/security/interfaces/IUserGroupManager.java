package com.ibm.lwi.security.interfaces;

/**
 * A mapper that will translate User names
 * into Group names.
 */
public interface IUserGroupManager
{
    /**
     * Version-control identification string embedded in the interface; it carries no runtime
     * behaviour and implementations can ignore it.
     */
    public final static String _sccs_id = "@(#)06        1.2  src/lwi/security/com.ibm.lwi.security.common/src/com/ibm/lwi/security/interfaces/IUserGroupManager.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:08:15";
    
    /**
     * Get the group names for the user.
     * 
     * @param userName the user to map
     * @return the group names
     */
    String[] getGroups(String userName);

}
