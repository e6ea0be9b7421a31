package com.syrerio.itsrm.common;

/**
 * The repository's checked exception: a failed database step or a broken rule.
 */
public class GeneralException extends Exception
{
    private static final long serialVersionUID = 1L;

    /**
     * There is no cause constructor, so repository code attaches the SQLException through
     * initCause.
     */
    public GeneralException(String message)
    {
        super(message);
    }
}
