package com.ibm.lwi.security.exceptions;

/**
 * Extends Exception directly, not RoleManagerException, so catching RoleManagerException does not
 * handle it.
 */
public class RoleMappingException extends Exception {

  public static final String _sccs_id = "@(#)72        1.2  src/lwi/security/com.ibm.lwi.security.common/src/com/ibm/lwi/security/exceptions/RoleMappingException.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:07:57";

  private static final long serialVersionUID = 1L;
  
  /**
   * Constructs an <code>RoleMappingException</code> with
   * the specified detail message.
   * A detail message is a String that describes this particular exception.
   * 
   * @param msg the detail message.
   */
  public RoleMappingException (String msg) {
    super(msg);    
  }
  
}
