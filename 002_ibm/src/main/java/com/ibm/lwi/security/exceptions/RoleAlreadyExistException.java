package com.ibm.lwi.security.exceptions;

/**
 * Subtype of RoleManagerException. It has only a message constructor, so no cause can be attached
 * at construction.
 */
public class RoleAlreadyExistException extends RoleManagerException {

  public static final String _sccs_id = "@(#)93        1.4  src/lwi/security/com.ibm.lwi.security.common/src/com/ibm/lwi/security/exceptions/RoleAlreadyExistException.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:07:55";

  private static final long serialVersionUID = -4703992282986834111L;

  /**
   * Constructs an <code>RoleAlreadyExistException</code> with
   * the specified detail message.
   * A detail message is a String that describes this particular exception.
   * 
   * @param msg the detail message.
   */
  public RoleAlreadyExistException (String msg) {
    super(msg);    
  }

}
