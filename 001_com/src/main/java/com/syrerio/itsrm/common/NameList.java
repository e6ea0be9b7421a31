package com.syrerio.itsrm.common;

/**
 * One element of a linked list of repository objects: the id, creator and name of each.
 */
public class NameList
{
    public int nlID;
    public String nlCreator;
    public String nlName;
    /**
     * Null on the last element; lists are built in query order.
     */
    public NameList nlNext;

    public String toString()
    {
        return nlID + ":" + nlCreator + "." + nlName;
    }
}
