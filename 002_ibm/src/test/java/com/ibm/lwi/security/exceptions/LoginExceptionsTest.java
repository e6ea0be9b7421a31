/*
 * Checks that the login exceptions here can be caught or held as their supertypes and still return
 * the message, locked-by-OS flag and failed-login data given to their constructors. Both tests
 * share one fixed IFailedLoginData, so assertSame proves each exception hands back that very
 * object.
 */
package com.ibm.lwi.security.exceptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.lwi.security.interfaces.IFailedLoginData;
import com.ibm.lwi.security.interfaces.IFailedLoginHandler;

import javax.security.auth.login.CredentialExpiredException;
import javax.security.auth.login.LoginException;

import org.junit.Test;

public class LoginExceptionsTest
{
    /**
     * Fixed failed-login data used only as an object for identity checks; its handler and alias
     * are null.
     */
    private final IFailedLoginData data = new IFailedLoginData() {
        public IFailedLoginHandler getFailedLoginHandler() { return null; }
        public int getErrorID() { return 13; }
        public String getUsername() { return "ann"; }
        public String getAlias() { return null; }
        public int getConfigIndex() { return 0; }
        public int getFailedCount() { return 3; }
    };

    @Test
    public void lockedExceptionKeepsItsDataThroughItsSupertypes()
    {
        try
        {
            // It is caught as the jaas2lwi supertype, so the test passing proves the subclass
            // relation and that the accessors work through it.
            throw new UserLockedLoginException("locked", true, data);
        }
        catch (com.ibm.security.jaas2lwi.UserLockedLoginException e)
        {
            assertTrue(e.isLockedByOS());
            assertSame(data, e.getFailedLoginData());
            assertEquals("locked", e.getMessage());
        }
        // The two-argument constructor, held as a plain LoginException, leaves the locked-by-OS
        // flag false.
        LoginException asLogin = new UserLockedLoginException("locked", data);
        assertFalse(((com.ibm.security.jaas2lwi.UserLockedLoginException) asLogin).isLockedByOS());
        // The flag-only constructor takes no data, so getFailedLoginData gives null.
        assertNull(new UserLockedLoginException(true).getFailedLoginData());
    }

    @Test
    public void invalidAndExpiredExceptionsKeepTheirData()
    {
        com.ibm.security.jaas2lwi.UserInvalidLoginException user = new UserInvalidLoginException("user", data);
        com.ibm.security.jaas2lwi.PasswordInvalidLoginException password = new PasswordInvalidLoginException("password", data);
        CredentialExpiredException expired = new PasswordExpiredLoginException("expired", data);
        assertSame(data, user.getFailedLoginData());
        assertSame(data, password.getFailedLoginData());
        assertSame(data, ((PasswordExpiredLoginException) expired).getFailedLoginData());
        // The message-only constructor also leaves the data null.
        assertNull(new UserInvalidLoginException("user").getFailedLoginData());
    }
}
