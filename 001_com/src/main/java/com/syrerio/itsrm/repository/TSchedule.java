/*
 * Reads schedule headers from t_schedule through EditableObjectProxy and names schedule_id as the
 * table's id column. Because it adds no filter and no qualifiers, a list built from it covers
 * every schedule row.
 */
package com.syrerio.itsrm.repository;

import com.syrerio.itsrm.TStorm.server.guireq.GuiListReq;
import com.syrerio.itsrm.common.CreateHeader;
import com.syrerio.itsrm.common.GeneralException;
import com.syrerio.itsrm.common.NameList;

import java.sql.Connection;

/**
 * TSchedule represents the t_schedule table contents.
 */
public class TSchedule extends RepositoryAccessor implements CreatorNameQueryable
{
    public static final String ID_COLUMN_NAME = "schedule_id";

    public TSchedule(Connection dbc)
    {
        super(dbc);
        tableName = "t_schedule";
    }

    /**
     * Reads the schedule of header.ID into the header.
     */
    public void retrieve(CreateHeader header, String scheduleType) throws GeneralException
    {
        EditableObjectProxy proxy = new EditableObjectProxy(this, header, scheduleType);
        // Null selects only the common columns; initSelect leaves the select open on a found row,
        // so closeSelect must follow.
        proxy.initSelect(null);
        closeSelect();
    }

    public String getIDColumnName()
    {
        return ID_COLUMN_NAME;
    }

    /**
     * Adds no condition, so a list built by CreatorNameListProxy covers every schedule.
     */
    public void appendWhereClause(GuiListReq requestData, StringBuffer buf)
    {
    }

    public void addQualifiers(GuiListReq requestData, NameList element)
    {
    }
}
