package com.syrerio.itsrm.TStorm.server.guireq;

/**
 * A list request from the GUI: which list is wanted. Repository accessors read listRequested
 * as the type of object to list.
 */
public class GuiListReq
{
    /**
     * Group listing may rewrite this field in place, so reread it after a request.
     */
    public int listRequested;
}
