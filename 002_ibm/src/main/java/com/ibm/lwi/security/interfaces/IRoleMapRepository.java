/*
 * Storage contract for role mappings. Users and groups are mapped to or removed from a named role,
 * roles can be queried in both directions, and roles are associated with applications. Every
 * method declares RoleMappingException, so callers must handle it on reads as well as writes.
 */
package com.ibm.lwi.security.interfaces;

import com.ibm.lwi.security.exceptions.RoleMappingException;

public interface IRoleMapRepository {
    
    public static final String _sccs_id = "@(#)10        1.6  src/lwi/security/com.ibm.lwi.security.common/src/com/ibm/lwi/security/interfaces/IRoleMapRepository.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:08:13";

    public boolean mapUsersToRole(String[] users, String role) throws RoleMappingException;
    public boolean mapGroupsToRole(String[] groups, String role) throws RoleMappingException;
    public boolean removeUsersFromRole(String[] users, String role) throws RoleMappingException;
    public boolean removeGroupsFromRole(String[] groups, String role) throws RoleMappingException;
    /**
     * Drops the mapping for a whole role at once, rather than removing listed users or groups.
     */
    public boolean removeRoleMap(String role) throws RoleMappingException;

    public String[] getRoles() throws RoleMappingException;
    public String[] getRolesByUser(String user) throws RoleMappingException;
    public String[] getRolesByGroup(String group) throws RoleMappingException;
    public String[] getUsersByRole(String role) throws RoleMappingException;
    public String[] getGroupsByRole(String role) throws RoleMappingException;

    /**
     * Application association works on role names only; no user or group appears in these three
     * calls.
     */
    public boolean associateRolesToApplication(String[] roles, String application) throws RoleMappingException;
    public boolean removeRolesFromApplication(String[] roles, String application) throws RoleMappingException;
    public String[] getRolesByApplication(String application) throws RoleMappingException;
    
}
