package com.syrerio.itsrm.xmsg;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * The repository's message texts, kept by message id in the messages bundle of this package.
 */
public class MessageLog
{
    public static final String SRV0159E = "SRV0159E";

    private static final ResourceBundle messages = ResourceBundle.getBundle("com.syrerio.itsrm.xmsg.messages");

    /**
     * The argument fills placeholder {0} of the bundle text. An unknown id throws
     * MissingResourceException.
     */
    public static String getMessage(String messageID, Object argument)
    {
        return MessageFormat.format(messages.getString(messageID), argument);
    }
}
