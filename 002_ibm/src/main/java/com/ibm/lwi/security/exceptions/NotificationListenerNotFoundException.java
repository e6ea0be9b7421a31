package com.ibm.lwi.security.exceptions;

public class NotificationListenerNotFoundException extends RoleManagerException {

  public static final String _sccs_id = "@(#)98        1.2  src/lwi/security/com.ibm.lwi.security.common/src/com/ibm/lwi/security/exceptions/NotificationListenerNotFoundException.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:07:53";

  private static final long serialVersionUID = -53313375962469966L;

  /**
   * The no-argument form passes an empty string rather than null, so getMessage never returns null
   * for this exception.
   */
  public NotificationListenerNotFoundException () {
    this("");
  }

  /**
   * Constructs a NotificationListenerNotFoundException with the specified
   * detail message, which should give an indication of why the listener could
   * not be removed.
   * 
   * @param msg the message detail.
   */
  public NotificationListenerNotFoundException (String msg) {
    super(msg);
  }

}
