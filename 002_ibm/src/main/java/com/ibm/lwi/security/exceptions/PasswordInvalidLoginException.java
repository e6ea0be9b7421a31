/*
 * Extends the jaas2lwi invalid-password login exception so it can carry the IFailedLoginData
 * describing the rejected attempt. Only the two-argument constructor sets that data, and the
 * overridden getFailedLoginData reads it back.
 */
package com.ibm.lwi.security.exceptions;

import com.ibm.lwi.security.interfaces.IFailedLoginData;

public class PasswordInvalidLoginException
extends
com.ibm.security.jaas2lwi.PasswordInvalidLoginException
{
  public static final String _sccs_id = "@(#)93        1.4  src/lwi/security/com.ibm.lwi.security.common/src/com/ibm/lwi/security/exceptions/PasswordInvalidLoginException.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:07:55";
  private static final long serialVersionUID = -5047892101465289958L;

  private IFailedLoginData failedData;

  public PasswordInvalidLoginException()
  {
	  super();
  }

  public PasswordInvalidLoginException(String message)
  {
	  this(message, null);
  }

  public PasswordInvalidLoginException(String message, IFailedLoginData failedData)
  {
	  super(message);
	  this.failedData = failedData;
  }
  
  /**
   * Returns null when the exception was built by either of the first two constructors.
   */
  @Override
  public IFailedLoginData getFailedLoginData() {
      return failedData;
  }

}
