/*
 * Unchecked exception raised when setting a failed-login limit does not succeed; callers need not
 * declare it, and it carries at most a detail message.
 */
package com.ibm.lwi.security.exceptions;

public class LoginFailedLimitSetFailedException extends java.lang.RuntimeException {
	
  public static final String _sccs_id = "@(#)91        1.2  src/lwi/security/com.ibm.lwi.security.common/src/com/ibm/lwi/security/exceptions/LoginFailedLimitSetFailedException.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:07:51";

  private static final long serialVersionUID = 2273998175849661457L;
	
  public LoginFailedLimitSetFailedException() {
    super();
  }
  
  public LoginFailedLimitSetFailedException(String s) {
    super(s);
  }
  
}
