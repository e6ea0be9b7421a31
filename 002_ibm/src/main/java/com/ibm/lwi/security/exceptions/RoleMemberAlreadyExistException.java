package com.ibm.lwi.security.exceptions;

/**
 * Subtype of RoleManagerException. Only the message constructor exists, so the detail message is
 * the only context it carries.
 */
public class RoleMemberAlreadyExistException extends RoleManagerException {

  public static final String _sccs_id = "@(#)95        1.4  src/lwi/security/com.ibm.lwi.security.common/src/com/ibm/lwi/security/exceptions/RoleMemberAlreadyExistException.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:07:57";

  private static final long serialVersionUID = -5343921814979890684L;

  /**
   * Constructs an <code>RoleMemberAlreadyExistException</code> with
   * the specified detail message.
   * A detail message is a String that describes this particular exception.
   * 
   * @param msg the detail message.
   */
  public RoleMemberAlreadyExistException (String msg) {
    super(msg);    
  }

}
