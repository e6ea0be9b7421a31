/*
 * Read-only directory contract for users and groups: it lists them, resolves memberships in either
 * direction, fetches IUserInfo and IGroupInfo details, and checks administrator status. It has no
 * role mapping methods; those sit in IRoleMapRepository.
 */
package com.ibm.lwi.security.interfaces;

public interface IRoleManager {

	public static final String _sccs_id = "@(#)05        1.5.1.6  src/lwi/security/com.ibm.lwi.security.common/src/com/ibm/lwi/security/interfaces/IRoleManager.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:08:13";

    public String[] getUsers();
    public String[] getUsers(String group);
    public String[] getGroups();
    public String[] getGroups(String user);
    
    /**
     * Users by group exist only in this form, with the walk flag.
     */
    public String[] getUsersByGroup(String group, boolean walk);
    public String[] getGroupsByUser(String user);
    public String[] getGroupsByUser(String user, boolean walk);
    public String[] getGroupsByGroup(String group);
    
    public IUserInfo getUserInfo(String user);
    public IGroupInfo getGroupInfo(String group);
    
    public boolean isUserAdministrator(String user);

}
