package com.ibm.lwi.security.exceptions;

/**
 * Checked exception under RoleManagerException, so callers catching the base class also catch this
 * one. It has only the message constructor.
 */
public class AttributeNotSupportedException extends RoleManagerException {

  public static final String _sccs_id = "@(#)92        1.4  src/lwi/security/com.ibm.lwi.security.common/src/com/ibm/lwi/security/exceptions/AttributeNotSupportedException.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:07:50";

  private static final long serialVersionUID = 7361371499046579897L;


  /**
   * Constructs an <code>AttributeNotSupportedException</code> with
   * the specified detail message.
   * A detail message is a String that describes this particular exception.
   * 
   * @param msg the detail message.
   */
  public AttributeNotSupportedException (String msg) {
    super(msg);    
  }

}
