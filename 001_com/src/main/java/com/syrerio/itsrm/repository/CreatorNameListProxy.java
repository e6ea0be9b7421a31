/*
 * Builds one ordered select of id, creator and name over the accessor's table, filtered by the
 * accessor's where clause, and links the rows into a NameList chain. The accessor supplies the id
 * column, the clause and per-row qualifiers. Its statement, result set, phase and column fields
 * carry the shared state, so failures are reported through its sqlError.
 */
package com.syrerio.itsrm.repository;

import com.syrerio.itsrm.TStorm.server.guireq.GuiListReq;
import com.syrerio.itsrm.common.GeneralException;
import com.syrerio.itsrm.common.NameList;

import java.sql.SQLException;

/**
 * Lists the id, creator and name of the rows of an accessor's table that its where clause
 * selects.
 */
public class CreatorNameListProxy
{
    private final RepositoryAccessor accessor;
    private final CreatorNameQueryable queryable;
    private final GuiListReq requestData;

    /**
     * The intersection bound lets one object fill both the accessor and the queryable fields.
     */
    public <A extends RepositoryAccessor & CreatorNameQueryable> CreatorNameListProxy(A accessor, GuiListReq requestData)
    {
        this.accessor = accessor;
        this.queryable = accessor;
        this.requestData = requestData;
    }

    /** Returns the first element of the list, or null when no row matches. */
    public NameList select() throws GeneralException
    {
        StringBuffer buf = new StringBuffer(100);
        buf.append("select ").append(queryable.getIDColumnName()).append(", creator, name from ").append(accessor.tableName);
        queryable.appendWhereClause(requestData, buf);
        buf.append(" order by creator, name");

        NameList first = null;
        NameList last = null;
        accessor.selectStmt = accessor.prepareStmt(buf.toString());
        try
        {
            // Set to EXECUTE before the query runs, so a failure there is reported in that phase.
            accessor.stmtPhase = 3;
            accessor.resultSet = accessor.selectStmt.executeQuery();
            while (accessor.nextResult())
            {
                // Restarts reading at column 1 for each row, so the three reads take columns 1, 2
                // and 3.
                accessor.getPhase();
                NameList element = new NameList();
                element.nlID = accessor.getInt(accessor.resultSet);
                element.nlCreator = accessor.getString(accessor.resultSet);
                element.nlName = accessor.getString(accessor.resultSet);
                queryable.addQualifiers(requestData, element);
                // Appends at the tail to keep the query's creator-then-name order; first stays
                // null when no row matches.
                if (last == null)
                {
                    first = element;
                }
                else
                {
                    last.nlNext = element;
                }
                last = element;
            }
        }
        catch (SQLException e)
        {
            accessor.stmtType = RdbmsErrorTranslator.READ;
            accessor.sqlError(e);
        }
        accessor.closeSelect();
        return first;
    }
}
