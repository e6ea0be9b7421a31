package com.ibm.security.jaas2lwi;

import com.ibm.lwi.security.interfaces.IFailedLoginData;

import javax.security.auth.login.LoginException;

/**
 * Thrown from one of the registry spi implementations to report an unknown
 * user. Check for the LWI {@link com.ibm.security.jaas2lwi.PasswordInvalidLoginException}
 * before checking for this exception so that the appropriate actions can
 * be taken when there is a password failure.
 * 
 *
 */
public class UserInvalidLoginException extends LoginException
{

	/**
	 * Version-control identification string only; it is not part of the serialized form.
	 */
	public static final String _sccs_id = "@(#)97        1.3  src/lwi/security/com.ibm.lwi.security.common/src/com/ibm/security/jaas2lwi/UserInvalidLoginException.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:08:21";
	/**
	 * Fixed serial version, so serialized instances stay compatible while the fields are
	 * unchanged.
	 */
	private static final long serialVersionUID = 1766827838565672322L;

	// Save the attempt data in here
    private IFailedLoginData failedData;

	/**
	 * Constructor specific to LWI.
	 */
	public UserInvalidLoginException()
	{
	}

	/**
	 * Exception thrown when the user name you entered during login is
	 * invalid.  Applications should provide a message that indicates
	 * what authentication failed and how it failed in a very generic
	 * way. Typically, it is a bad idea to provide the user with information
	 * that determines the validity of a user ID.  Not authenticated. May 
	 * also be thrown when the user name does not exist or the user is not
	 * authorized to access.
	 * 
	 * @param msg message describing the failure
	 */
	public UserInvalidLoginException(String msg)
	{
		// Delegates with null data, so getFailedLoginData returns null for this constructor.
		this(msg, null);
	}
    
    /**
     * Constructor for a failed login exception.
     * 
     * @param msg message describing the failure
     * @param data failed login data
     */
    public UserInvalidLoginException(String msg, IFailedLoginData data)
    {
        // The no-argument constructor skips this, leaving both the message and the data null.
        super(msg);
        // May be null; callers must check it before reading attempt details.
        failedData = data;
    }
    
    /**
     * Get the attempt data associated with this exception.
     * 
     * @return the attempt data
     */
    public IFailedLoginData getFailedLoginData()
    {
        // Returns the stored reference, possibly null.
        return failedData;
    }
}
