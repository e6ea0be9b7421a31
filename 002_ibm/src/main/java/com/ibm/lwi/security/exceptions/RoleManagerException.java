package com.ibm.lwi.security.exceptions;

/**
 * Checked base class for the role manager exceptions. Catching it covers all the NotFound and
 * AlreadyExist subtypes in this package.
 */
public class RoleManagerException extends Exception {

  public static final String _sccs_id = "@(#)94        1.4  src/lwi/security/com.ibm.lwi.security.common/src/com/ibm/lwi/security/exceptions/RoleManagerException.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:07:56";

  private static final long serialVersionUID = -4280822576255267346L;

  /**
   * Constructs an <code>RoleManagerException</code> with
   * the specified detail message.
   * A detail message is a String that describes this particular exception.
   * 
   * @param msg the detail message.
   */
  public RoleManagerException (String msg) {
    super(msg);    
  }

}
