/*
 * Extends the jaas2lwi invalid-user login exception with an IFailedLoginData field. Only the
 * two-argument constructor sets it; the no-argument and message-only constructors leave it null.
 */
package com.ibm.lwi.security.exceptions;

import com.ibm.lwi.security.interfaces.IFailedLoginData;

public class UserInvalidLoginException
extends
com.ibm.security.jaas2lwi.UserInvalidLoginException

{
  public static final String _sccs_id = "@(#)94        1.4  src/lwi/security/com.ibm.lwi.security.common/src/com/ibm/lwi/security/exceptions/UserInvalidLoginException.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:08:00";
  private static final long serialVersionUID = 1766827838565672322L;

  private IFailedLoginData failedData;

  public UserInvalidLoginException()
  {
	  super();
  }

  public UserInvalidLoginException(String message)
  {
	  this(message, null);
  }

  public UserInvalidLoginException(String message, IFailedLoginData failedData)
  {
	  super(message);
	  this.failedData = failedData;
  }
  
  /**
   * Overrides the superclass getter, so callers holding the jaas2lwi type still receive this
   * record, or null.
   */
  @Override
  public IFailedLoginData getFailedLoginData() {
      return failedData;
  }
}
