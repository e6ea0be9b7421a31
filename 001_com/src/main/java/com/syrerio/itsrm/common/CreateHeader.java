package com.syrerio.itsrm.common;

/**
 * The columns every editable repository object has.
 */
public class CreateHeader
{
    public int ID;
    public String creator;
    public String name;
    public String description;
    /**
     * Milliseconds since the epoch; an insert sets it from System.currentTimeMillis.
     */
    public long lastModified;
    public String lastModUser;
}
