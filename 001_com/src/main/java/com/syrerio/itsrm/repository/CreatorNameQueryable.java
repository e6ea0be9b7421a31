package com.syrerio.itsrm.repository;

import com.syrerio.itsrm.TStorm.server.guireq.GuiListReq;
import com.syrerio.itsrm.common.NameList;

/**
 * A table whose rows can be listed by id, creator and name.
 */
public interface CreatorNameQueryable
{
    public String getIDColumnName();

    /**
     * Appends to a select that ends at the table name. Appending nothing lists every row.
     */
    public void appendWhereClause(GuiListReq requestData, StringBuffer buf);

    public void addQualifiers(GuiListReq requestData, NameList element);
}
