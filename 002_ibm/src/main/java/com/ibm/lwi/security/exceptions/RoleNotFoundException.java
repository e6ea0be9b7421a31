package com.ibm.lwi.security.exceptions;

/**
 * Subtype of RoleManagerException. Its serialVersionUID equals those in the Group, Mapping and
 * User NotFound exceptions.
 */
public class RoleNotFoundException extends RoleManagerException {

  public static final String _sccs_id = "@(#)97        1.4  src/lwi/security/com.ibm.lwi.security.common/src/com/ibm/lwi/security/exceptions/RoleNotFoundException.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:07:59";

  private static final long serialVersionUID = 979222740365200288L;

  /**
   * Constructs an <code>RoleNotFoundException</code> with
   * the specified detail message.
   * A detail message is a String that describes this particular exception.
   * 
   * @param msg the detail message.
   */
  public RoleNotFoundException (String msg) {
    super(msg);    
  }

}
