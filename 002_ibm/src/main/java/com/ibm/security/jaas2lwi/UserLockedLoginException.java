package com.ibm.security.jaas2lwi;

import com.ibm.lwi.security.interfaces.IFailedLoginData;

import javax.security.auth.login.LoginException;

/**
 * Thrown from one of the registry spi implementations to report an locked
 * user.
 *
 */
public class UserLockedLoginException extends LoginException
{
	/**
	 * Version-control identification string only; it is not part of the serialized form.
	 */
	public static final String _sccs_id = "@(#)98        1.3  src/lwi/security/com.ibm.lwi.security.common/src/com/ibm/security/jaas2lwi/UserLockedLoginException.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:08:22";

	/**
	 * Package-private, unlike the sibling exceptions, but it still fixes the serial version used
	 * for compatibility.
	 */
	static final long serialVersionUID = 677228261249594948L;

	/**
	 * Indicates whether or not the user account is locked by an
	 * os-based registry.
	 */
	private boolean lockedByOS = false;
    
	// Save the attempt data in here
    private IFailedLoginData failedData;

	/**
	 * Constructor specific to LWI.
	 */
	public UserLockedLoginException()
	{
		// Defaults to not locked by the OS; the message and the failed-login data stay null.
		this(false);
	}

	/**
	 * The user's account has been locked.  Applications should provide a message
	 * that indicates what authentication failed and how it failed in a very generic
	 * way. Typically it is a bad idea to provide the user with information that
	 * determines the validity of a user ID. The failure is not of an authentication.
	 * 
	 * @param msg message describing the failure
	 */
	public UserLockedLoginException(String msg)
	{
		// Chains through the three-argument constructor with lockedByOS false and null data.
		this(msg, null);
	}
    
    /**
     * The user's account has been locked.  Applications should provide a message
     * that indicates what authentication failed and how it failed in a very generic
     * way. Typically it is a bad idea to provide the user with information that
     * determines the validity of a user ID. The failure is not of an authentication.
     * 
     * @param msg message describing the failure
     * @param data failure attempt data
     */
    public UserLockedLoginException(String msg, IFailedLoginData data)
    {
        // A lock reported with this constructor is always treated as not locked by the OS.
        this(msg, false, data);
    }

	/**
	 * The user's account has been locked.
	 * 
	 * @param lockedByOS boolean indicating whether the user account is locked by os-based registry, false otherwise
	 */
	public UserLockedLoginException(boolean lockedByOS)
	{
		// This path never calls super with a message, so getMessage returns null and failedData
		// stays null.
		this.lockedByOS = lockedByOS;
	}

	/**
	 * The user's account has been locked.  Applications should provide a message
	 * that indicates what authentication failed and how it failed in a very generic
	 * way. Typically it is a bad idea to provide the user with information that
	 * determines the validity of a user ID. The failure is not of an authentication.
	 * 
	 * @param msg message describing the failure
	 * @param lockedByOS boolean indicating whether the user account is locked by os-based registry, false otherwise
	 */
	public UserLockedLoginException(String msg, boolean lockedByOS)
	{
		// Passes null data, so only the message and the OS flag are set.
		this(msg, lockedByOS, null);
	}
    
    /**
     * The user's account has been locked.  Applications should provide a message
     * that indicates what authentication failed and how it failed in a very generic
     * way. Typically it is a bad idea to provide the user with information that
     * determines the validity of a user ID. The failure is not of an authentication.
     * 
     * @param msg message describing the failure
     * @param lockedByOS boolean indicating whether the user account is locked by os-based registry, false otherwise
     * @param data failed login data
     */
    public UserLockedLoginException(String msg, boolean lockedByOS, IFailedLoginData data)
    {
        // This is the constructor that the message-taking constructors reach in the end, and the
        // only one that sets all three values.
        super(msg);
        this.lockedByOS = lockedByOS;
        failedData = data;
    }
    
	/**
	 * Returns whether the user account is locked by an os-based registry.
	 * 
	 * @return isLockedByOS
	 */
	public boolean isLockedByOS()
	{
		// False unless the flag was explicitly passed as true to one of the flag-taking
		// constructors.
		return lockedByOS;
	}
    
    /**
     * Get the attempt data associated with this exception.
     * 
     * @return the attempt data
     */
    public IFailedLoginData getFailedLoginData()
    {
        // Null when the exception was built without failed-login data.
        return failedData;
    }
}
