package com.ibm.lwi.security.exceptions;

/**
 * Subtype of RoleManagerException. Its serialVersionUID equals the one in GroupNotFoundException,
 * RoleNotFoundException and UserNotFoundException.
 */
public class MappingNotFoundException extends RoleManagerException {

  public static final String _sccs_id = "@(#)08        1.3  src/lwi/security/com.ibm.lwi.security.common/src/com/ibm/lwi/security/exceptions/MappingNotFoundException.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:07:52";

  private static final long serialVersionUID = 979222740365200288L;

  /**
   * Constructs an <code>MappingNotFoundException</code> 
   * with the specified detail message.
   * A detail message is a String that describes this particular exception.
   * 
   * @param msg the detail message.
   */
  public MappingNotFoundException(String msg) {
    super(msg);
  }

}
