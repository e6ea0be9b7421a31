package com.ibm.lwi.security.exceptions;

/**
 * Checked subtype of RoleManagerException, so a catch of the base class also handles it. It can
 * only be built with a detail message.
 */
public class GroupNotFoundException extends RoleManagerException {

  public static final String _sccs_id = "@(#)09        1.3  src/lwi/security/com.ibm.lwi.security.common/src/com/ibm/lwi/security/exceptions/GroupNotFoundException.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:07:50";

  private static final long serialVersionUID = 979222740365200288L;

  /**
   * Constructs an <code>GroupNotFoundException</code> with
   * the specified detail message.
   * A detail message is a String that describes this particular exception.
   * 
   * @param msg the detail message.
   */
  public GroupNotFoundException (String msg) {
    super(msg); 
  }

}
