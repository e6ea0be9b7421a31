package com.ibm.lwi.security.interfaces;

import java.awt.Image;

/**
 * Your UserRegistry SPI implementation needs to provide LWI with information about the
 * current user.  That object must implement this interface.  An object's methods
 * should return null when the information is not available.
 */
public interface IUserInfo
{
    /**
     * Version-control identification string only; every accessor below may return null, so callers
     * must check each value before use.
     */
    public static final String _sccs_id = "@(#)00        1.5  src/lwi/security/com.ibm.lwi.security.common/src/com/ibm/lwi/security/interfaces/IUserInfo.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:08:16";
    
    /**
     * Returns the login name used to authenticate this user, or null if not available.
     * 
     * @return the login name used to authenticate this user
     */
    String getRegisteredName();

    /**
     * Returns a unique identifier associated with the current user, or null if not available.
     * A string that the registry can use to uniquely identify a user.
     * @return a unique identifier associated with the current user, or null if not available
     */
    String getUniqueIdentifier();

    /**
     * Returns the description associated with this user, or null if not available.
     * 
     * @return the description associated with this user
     */
    String getDescription();

    /**
     * Returns the email contact information associated with this user, or null if not available.
     * 
     * @return the email contact information associated with this user
     */
    String getEmail();

    /**
     * Returns the full name for this user, or null if not available.
     * 
     * @return the full name for this user
     */
    String getFullName();

    /**
     * Returns an icon associated with this user, or null if not available.
     * 
     * @return an icon associated with this user
     */
    Image getIcon();

    /**
     * Returns the work phone number for this user, or null if not available.
     * 
     * @return the work phone number for this user
     */
    String getPhoneNumber();

    /**
     * Returns the cell phone number for this user, or null if not available.
     * 
     * @return the cell phone number for this user
     */
    String getMobilePhoneNumber();

    /**
     * Returns the pager phone number for this user, or null if not available.
     * 
     * @return the pager phone number for this user
     */
    String getPagerNumber();

}
