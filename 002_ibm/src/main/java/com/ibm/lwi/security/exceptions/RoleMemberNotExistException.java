package com.ibm.lwi.security.exceptions;

/**
 * Subtype of RoleManagerException. Only the message constructor exists, so the detail message is
 * the only context it carries.
 */
public class RoleMemberNotExistException extends RoleManagerException {

  public static final String _sccs_id = "@(#)96        1.4  src/lwi/security/com.ibm.lwi.security.common/src/com/ibm/lwi/security/exceptions/RoleMemberNotExistException.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:07:58";

  private static final long serialVersionUID = -1326608765632167709L;

  /**
   * Constructs an <code>RoleMemberNotExistException</code> with
   * the specified detail message.
   * A detail message is a String that describes this particular exception.
   * 
   * @param msg the detail message.
   */
  public RoleMemberNotExistException (String msg) {
    super(msg);    
  }

}
