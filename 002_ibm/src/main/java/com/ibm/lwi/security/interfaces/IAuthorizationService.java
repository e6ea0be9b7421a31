/*
 * Broad authorization contract that lists users and groups, resolves role memberships, edits role
 * mappings and role-to-application links, and answers access questions. The inherited
 * INotificationService lets callers register listeners. Its user and group lookups repeat the
 * signatures of IRoleManager, and its mapping methods repeat those of IRoleMapRepository, though
 * it extends neither.
 */
package com.ibm.lwi.security.interfaces;

import com.ibm.lwi.security.exceptions.RoleMappingException;

public interface IAuthorizationService extends INotificationService {
    
    public static final String _sccs_id = "@(#)37        1.3.1.8  src/lwi/security/com.ibm.lwi.security.common/src/com/ibm/lwi/security/interfaces/IAuthorizationService.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:08:06";

    public String[] getUsers();
    public String[] getUsers(String group);
    
    public String[] getGroups();
    public String[] getGroups(String user);
    
    /**
     * Only the role lookups and mapping edits declare RoleMappingException; the user and group
     * lookups declare no checked exception.
     */
    public String[] getRoles() throws RoleMappingException;
    public String[] getRolesByUser(String user) throws RoleMappingException;
    public String[] getUsersByRole(String role) throws RoleMappingException;
    public String[] getRolesByGroup(String group) throws RoleMappingException;
    public String[] getGroupsByRole(String role) throws RoleMappingException;
    public String[] getGroupsByUser(String user);
    public String[] getGroupsByUser(String user, boolean walk);
    public String[] getUsersByGroup(String group);
    public String[] getUsersByGroup(String group, boolean walk);
    public String[] getGroupsByGroup(String group);
    
    public boolean isUserInRole(String role, String user);
    /**
     * Unlike IAuthorizationFragment.authorize, this takes no group array and judges from the user
     * name alone.
     */
    public boolean authorize(IWebAppConfiguration config, String user);
    
    /**
     * Each edit reports its outcome as a boolean and may throw RoleMappingException.
     */
    public boolean mapUsersToRole(String[] users, String role) throws RoleMappingException;
    public boolean mapGroupsToRole(String[] groups, String role) throws RoleMappingException;
    public boolean removeUsersFromRole(String[] users, String role) throws RoleMappingException;
    public boolean removeGroupsFromRole(String[] groups, String role) throws RoleMappingException;
    public boolean removeRoleMap(String role) throws RoleMappingException;
    /**
     * Roles are tied to an application by name, and getRolesByApplication reads back the
     * association these two calls edit.
     */
    public boolean associateRolesToApplication(String[] roles, String application) throws RoleMappingException;
    public boolean removeRolesFromApplication(String[] roles, String application) throws RoleMappingException;
    public String[] getRolesByApplication(String application) throws RoleMappingException;
    
    public IUserInfo getUserInfo(String user);
    public IGroupInfo getGroupInfo(String group);
    
    public boolean isUserAdministrator(String user);
    
}
