package com.ibm.lwi.security.interfaces;

import javax.servlet.http.HttpServletRequest;

/**
 * Your SPI implementation must implement this interface to provide a way for the security framework to access the
 * <security-constraint>, <auth-constraint> and <servlet> related configuration data in the web deployment descriptor.  
 */
public interface IWebAppConfiguration
{
	/**
	 * Version-control identification string only. The size methods below give the bounds for the
	 * index arguments taken by the other methods, so callers should pass indexes from zero up to
	 * one less than the matching size.
	 */
	public static final String _sccs_id = "@(#)07        1.6  src/lwi/security/com.ibm.lwi.security.common/src/com/ibm/lwi/security/interfaces/IWebAppConfiguration.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:08:18";
    /**
     * Returns the ContextID for this app configuration.
     * 
     * @return the ContextID for this app configuration
     */
	public String getContextID();

    /**
     * Returns the number of security roles defined in the app's web.xml deployment descriptor.
     * 
     * @return the number of defined security roles
     */
	public int getSecurityRolesSize();

    /**
     * Returns the number of defined security constraints.
     * 
     * @return the number of defined security constraints
     */
	public int getSecurityConstraintsSize();

    /**
     * Returns the number of defined servlets.
     * 
     * @return the number of defined servlets
     */
	public int getServletsSize();

    /**
     * Returns the number of web resource collections defined at this constraint.
     * 
     * @param constraintIndex the index of the constraint
     * @return the number of web resource collections defined at this constraint
     */
	public int getWebResourceCollectionSize(int constraintIndex);

    /**
     * Returns the number of role refs defined at this servlet.
     * 
     * @param servletIndex the index of the servlet
     * @return the number of role refs defined at this servlet
     */
	public int getRoleReferenceSize(int servletIndex);

    /**
     * Returns an array of strings containing the servlet-names of all defined servlets.
     * 
     * @return an array of strings containing the servlet-names of all defined servlets
     */
	public String[] getServletNames();

    /**
     * Returns an array of strings containing name of defined security-roles.
     * 
     * @return an array of strings containing the name of the defined security-roles
     */
	public String[] getSecurityRoles();

    /**
     * Returns an array of strings containing the http-methods defined at this collection and constraint indexes.
     * 
     * @param constraintIndex the index of the constraint
     * @param collectionIndex the index of the collection
	 * @return an array of strings containing the http-methods defined at these indexes
     */
	public String[] getHttpMethods(int constraintIndex, int collectionIndex);

    /**
     * Returns an array of strings containing the url-patterns defined at this collection and constraint indexes.
     * 
     * @param constraintIndex the index of the constraint
     * @param collectionIndex the index of the collection
	 * @return an array of strings containing the url-patterns defined at these indexes
     */
	public String[] getUrlPatterns(int constraintIndex, int collectionIndex);

    /**
     * Returns an array of strings containing the roles defined in the authorization 
     * constraints of this security constraint.
     * 
     * @param constraintIndex the index of the constraint
	 * @return an array of strings containing the defined roles
     */
	public String[] getAuthConstraintRoles(int constraintIndex);

    /**
     * Returns the transport guarantee set on this constraint.
     * 
     * @param constraintIndex the index of the constraint
	 * @return the transport guarantee set on this constraint
     */
	public String getTransportGuarantee(int constraintIndex);

    /**
     * Returns the role reference name at the given servlet and reference indexes.
     * 
     * @param servletIndex the index of the servlet
     * @param referenceIndex the index of the reference
	 * @return the name of the roleRef at the given indexes
     */
	public String getRoleReferenceName(int servletIndex, int referenceIndex);

    /**
     * Returns the role reference link at the given servlet and reference indexes.
     * 
     * @param servletIndex the index of the servlet
     * @param referenceIndex the index of the reference
	 * @return the name of the roleRef link-name at the given indexes
     */
	public String getRoleReferenceLink(int servletIndex, int referenceIndex);

    /**
     * Sets the current request being affected by the security constraints used by this app.
     * 
     * @param request the request to set
     */
	public void setRequest(HttpServletRequest request);

    /**
     * Returns the current request being affected by the security constraints used by this app.
     * 
     * @return the current request
     */
	public HttpServletRequest getRequest();
}
