package com.ibm.security.jaas2lwi;

import com.ibm.lwi.security.interfaces.IFailedLoginData;

import javax.security.auth.login.LoginException;

/**
 * 
 * Throw this exception from one of your registry spi implementations to report an incorrect
 * password entry.
 *
 */
public class PasswordInvalidLoginException extends LoginException
{
	/**
	 * Version-control identification string only; it is not part of the serialized form.
	 */
	public static final String _sccs_id = "@(#)96        1.3  src/lwi/security/com.ibm.lwi.security.common/src/com/ibm/security/jaas2lwi/PasswordInvalidLoginException.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:08:20";

	/**
	 * Fixed serial version, so serialized instances stay compatible while the fields are
	 * unchanged.
	 */
	private static final long serialVersionUID = -5047892101465289958L;

	// Save the attempt data in here
    private IFailedLoginData failedData;

	/**
	 * Constructor specific to LWI.
	 */
	public PasswordInvalidLoginException()
	{
	}

	/**
	 * Exception thrown when the password you entered during login is incorrect.
	 * Applications should provide a message that indicates what authentication
	 * failed and how it failed in a very generic way. Typically, it is a bad idea
	 * to provide the user with information that determines the validity of a user ID.
	 * The failure is not of the authentication processing.
	 * 
	 * @param msg message describing the failure
	 */
	public PasswordInvalidLoginException(String msg)
	{
		// Delegates with no failed-login data, so getFailedLoginData returns null for this
		// constructor.
		this(msg, null);
	}

    /**
     * Exception thrown when the password you entered during login is incorrect.
     * Applications should provide a message that indicates what authentication
     * failed and how it failed in a very generic way. Typically, it is a bad idea
     * to provide the user with information that determines the validity of a user ID.
     * The failure is not of the authentication processing.
     * 
     * @param msg message describing the failure
     * @param data failed login data
     */
    public PasswordInvalidLoginException(String msg, IFailedLoginData data)
    {
        // The message is stored by LoginException; the no-argument constructor leaves both the
        // message and the data null.
        super(msg);
        // May be null; callers must check it before use.
        failedData = data;
    }
    
    /**
     * Get the attempt data associated with this exception.
     * 
     * @return the attempt data
     */
    public IFailedLoginData getFailedLoginData()
    {
        // Returns whatever was passed in, possibly null, with no copy made here.
        return failedData;
    }
}
