package com.ibm.lwi.security.utils;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * This is a convenience class for managing and accessing externalized strings.
 *
 */
public class Formatter
{
	public static final String _sccs_id = "@(#)99        1.2  src/lwi/security/com.ibm.lwi.security.common/src/com/ibm/lwi/security/utils/Formatter.java, lwi_security, 53lwi811, 1123A_53lwi811 6/3/11 08:08:19";

    // The ResourceBundle used to pull externalized strings from.
	private ResourceBundle messages;

    /**
     * This constructor creates a Formatter based on the ResourceBundle argument.
     * 
     * @param resourceBundle resources to read strings from
     */
	public Formatter(ResourceBundle resourceBundle)
	{
		// Rejects a null bundle up front, so every later lookup has a bundle to read from.
		if (resourceBundle == null) throw new IllegalArgumentException();
		// The bundle is kept by reference and never replaced after construction.
		messages = resourceBundle;
	}

    /**
     * This returns the requested message, or the tag itself if it cannot be found.
     * 
     * @param tag the tag name of the requested message
     * @return a string containing the requested message
     */
	public String getString(String tag)
	{
		// The constructor never leaves this null, so this check only fires if a subclass or
		// reflection clears the field.
		if (messages == null) throw new IllegalArgumentException();
		String message = null;
		// Any failure, including a missing key, a null tag or a non-string value, is swallowed so
		// that lookup never throws from here.
		try { message = messages.getString(tag);	} catch(Throwable t) { }
		// Falls back to the tag text itself, so a missing key shows its tag name rather than
		// failing.
		if (message == null) return tag;
		return message;
	}

    /**
     * This returns the requested message formatted with the supplied arguments.
     * 
     * @param tag the tag name of the requested message
     * @param arg0 the first argument for filling out the formatted message
     * @return a string containing the requested message
     */
	public String getString(String tag, Object arg0)
	{
		// Wraps the single argument in an array so that all the overloads share one formatting
		// path.
		return getString(tag, new Object[] { arg0 });
	}

    /**
     * This returns the requested message formatted with the supplied arguments.
     * 
     * @param tag the tag name of the requested message
     * @param arg0 the first argument for filling out the formatted message
     * @param arg1 the second argument for filling out the formatted message
     * @return a string containing the requested message
     */
	public String getString(String tag, Object arg0, Object arg1)
	{
		return getString(tag, new Object[] { arg0, arg1 });
	}

    /**
     * This returns the requested message formatted with the supplied arguments.
     * 
     * @param tag the tag name of the requested message
     * @param arg0 the first argument for filling out the formatted message
     * @param arg1 the second argument for filling out the formatted message
     * @param arg2 the third argument for filling out the formatted message
     * @return a string containing the requested message
     */
	public String getString(String tag, Object arg0, Object arg1, Object arg2)
	{
		return getString(tag, new Object[] { arg0, arg1, arg2 });
	}

    /**
     * This returns the requested message formatted with the supplied arguments.
     * 
     * @param tag the tag name of the requested message
     * @param args the arguments for filling out the formatted message
     * @return a string containing the requested message
     */
	public String getString(String tag, Object[] args)
	{
		// The pattern may be the tag itself when the key is missing. MessageFormat then treats the
		// tag as the pattern, so braces or single quotes in a tag are interpreted as format
		// syntax.
		String message = getString(tag);
		// For example, the pattern "Hello {0}" with the argument "Ann" gives "Hello Ann". A
		// malformed pattern makes MessageFormat throw IllegalArgumentException, which is not
		// caught here.
		return MessageFormat.format(message, args);
	}
}
