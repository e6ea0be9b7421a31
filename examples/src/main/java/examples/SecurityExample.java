/*
 * Loads the examples.messages bundle into a Formatter and prints three messages, one of them for a
 * tag that may not be in the bundle. It then throws a UserLockedLoginException built from a
 * formatted message, a locked-by-OS flag of true and hand-made failed-login data. The catch takes
 * a plain LoginException and casts it back to read the flag and the data, showing what survives
 * the throw.
 */
package examples;

import com.ibm.lwi.security.exceptions.UserLockedLoginException;
import com.ibm.lwi.security.interfaces.IFailedLoginData;
import com.ibm.lwi.security.interfaces.IFailedLoginHandler;
import com.ibm.lwi.security.utils.Formatter;

import java.util.ResourceBundle;

import javax.security.auth.login.LoginException;

/**
 * Example caller of the 002_ibm library: formats messages from its own bundle and raises a
 * locked-login exception carrying its own failed-login data.
 */
public class SecurityExample
{
    public static void main(String[] args)
    {
        // getBundle throws MissingResourceException if examples.messages is not on the classpath.
        Formatter formatter = new Formatter(ResourceBundle.getBundle("examples.messages"));
        System.out.println("welcome:        " + formatter.getString("login.welcome", "ann"));
        System.out.println("locked:         " + formatter.getString("login.locked", "ann", 3));
        // If login.unknown is not in the bundle, Formatter gives back the tag itself.
        System.out.println("missing tag:    " + formatter.getString("login.unknown"));

        IFailedLoginData data = new IFailedLoginData() {
            public IFailedLoginHandler getFailedLoginHandler() { return null; }
            public int getErrorID() { return -1; }
            public String getUsername() { return "ann"; }
            public String getAlias() { return null; }
            public int getConfigIndex() { return 0; }
            public int getFailedCount() { return 3; }
        };
        try
        {
            throw new UserLockedLoginException(formatter.getString("login.locked", "ann", 3), true, data);
        }
        catch (LoginException e)
        {
            // The cast holds because the try block throws only this type.
            UserLockedLoginException locked = (UserLockedLoginException) e;
            System.out.println("caught:         " + e.getClass().getName());
            System.out.println("message:        " + e.getMessage());
            System.out.println("lockedByOS:     " + locked.isLockedByOS());
            System.out.println("user:           " + locked.getFailedLoginData().getUsername());
            System.out.println("failed count:   " + locked.getFailedLoginData().getFailedCount());
        }
    }
}
