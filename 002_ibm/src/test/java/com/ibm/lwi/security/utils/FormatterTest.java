/*
 * Exercises Formatter over a two-entry in-memory bundle: substitution from varargs or from an
 * array, placeholders left as text when arguments run short, the tag given back for a missing key,
 * and refusal of a null bundle.
 */
package com.ibm.lwi.security.utils;

import static org.junit.Assert.assertEquals;

import java.util.ListResourceBundle;

import org.junit.Test;

public class FormatterTest
{
    private final Formatter formatter = new Formatter(new ListResourceBundle() {
        protected Object[][] getContents()
        {
            return new Object[][] {
                { "plain", "No arguments" },
                { "three", "{0} moved {1} to {2}" },
            };
        }
    });

    @Test
    public void formatsTheBundleMessageWithItsArguments()
    {
        assertEquals("No arguments", formatter.getString("plain"));
        // Two arguments for three placeholders: the third stays literally as {2}.
        assertEquals("a moved b to {2}", formatter.getString("three", "a", "b"));
        assertEquals("a moved b to c", formatter.getString("three", "a", "b", "c"));
        assertEquals("x moved y to z", formatter.getString("three", new Object[] { "x", "y", "z" }));
    }

    @Test
    public void missingTagGivesTheTagBack()
    {
        // A key absent from the bundle comes back as the key itself, whether or not arguments are
        // passed.
        assertEquals("no.such.tag", formatter.getString("no.such.tag"));
        assertEquals("no.such.tag", formatter.getString("no.such.tag", "ignored"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void nullBundleIsRefused()
    {
        new Formatter(null);
    }
}
