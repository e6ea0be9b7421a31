/*
 * Locked-account login exception that records whether the operating system did the locking and
 * which failed-login data came with the failure. The constructors chain down to two: one taking
 * only the flag, and one taking message, flag and data.
 */
package com.ibm.lwi.security.exceptions;

import com.ibm.lwi.security.interfaces.IFailedLoginData;

public class UserLockedLoginException
extends
com.ibm.security.jaas2lwi.UserLockedLoginException
{
  public static final String _sccs_id = "@(#)95        1.4  src/lwi/security/com.ibm.lwi.security.common/src/com/ibm/lwi/security/exceptions/UserLockedLoginException.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:08:00";
  static final long serialVersionUID = 677228261249594948L;

  private boolean lockedByOS;
  private IFailedLoginData failedData;

  /**
   * Gives no message, no data, and a false flag.
   */
  public UserLockedLoginException()
  {
	  this(false);
  }

  public UserLockedLoginException(String message)
  {
	  this(message, null);
  }
  
  /**
   * A lock reported through this constructor is marked as not set by the operating system.
   */
  public UserLockedLoginException(String message, IFailedLoginData failedData)
  {
	  this(message, false, failedData);
  }

  public UserLockedLoginException(boolean lockedByOS)
  {
	  super();
	  this.lockedByOS=lockedByOS;
  }

  public UserLockedLoginException(String message, boolean lockedByOS)
  {
	  this(message, lockedByOS, null);
  }

  public UserLockedLoginException(String message, boolean lockedByOS, IFailedLoginData failedData)
  {
	  super(message);
	  this.lockedByOS=lockedByOS;
	  this.failedData = failedData;
  }

  @Override
  public boolean isLockedByOS()
  {
	  return lockedByOS;
  }
  
  @Override
  public IFailedLoginData getFailedLoginData() {
      return failedData;
  }
}
