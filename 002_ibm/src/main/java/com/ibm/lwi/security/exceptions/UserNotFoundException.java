package com.ibm.lwi.security.exceptions;

/**
 * Subtype of RoleManagerException. Its serialVersionUID equals the ones in the Group, Mapping and
 * Role NotFound exceptions.
 */
public class UserNotFoundException extends RoleManagerException {

  public static final String _sccs_id = "@(#)07        1.3  src/lwi/security/com.ibm.lwi.security.common/src/com/ibm/lwi/security/exceptions/UserNotFoundException.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:08:01";

  private static final long serialVersionUID = 979222740365200288L;

  /**
   * Constructs an <code>UserNotFoundException</code> with
   * the specified detail message.
   * A detail message is a String that describes this particular exception.
   * 
   * @param msg the detail message.
   */
  public UserNotFoundException(String msg) {
    super(msg);
  }

}
