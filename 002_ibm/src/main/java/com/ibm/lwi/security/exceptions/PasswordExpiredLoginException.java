/*
 * Login exception for an expired password that can carry the failed-login record behind the
 * failure, read back through getFailedLoginData. As a CredentialExpiredException it fits the
 * standard JAAS login exception tree.
 */
package com.ibm.lwi.security.exceptions;

import com.ibm.lwi.security.interfaces.IFailedLoginData;

import javax.security.auth.login.CredentialExpiredException;

public class PasswordExpiredLoginException
extends
CredentialExpiredException
{
  public static final String _sccs_id = "@(#)57        1.2  src/lwi/security/com.ibm.lwi.security.common/src/com/ibm/lwi/security/exceptions/PasswordExpiredLoginException.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:07:54";
  private static final long serialVersionUID = 457239017887478475L;

  private IFailedLoginData failedData;

  public PasswordExpiredLoginException()
  {
	  super();
  }

  public PasswordExpiredLoginException(String message)
  {
	  // Passes a null record, so getFailedLoginData then returns null.
	  this(message, null);
  }

  public PasswordExpiredLoginException(String message, IFailedLoginData failedData)
  {
	  super(message);
	  this.failedData = failedData;
  }
  
  public IFailedLoginData getFailedLoginData() {
      return failedData;
  }

}
