/*
 * Builds and runs the SQL for the six common columns of an accessor's table. It uses the
 * accessor's statement fields, phase and column counter as shared state, and its sqlError for
 * failures. Insert is split in two: initInsert prepares and binds the common values, the accessor
 * binds its own columns, then finishInsert executes, commits and closes. initSelect leaves its
 * statement open on the found row for the accessor to finish, while deleteByID runs, commits and
 * closes on its own.
 */
package com.syrerio.itsrm.repository;

import com.syrerio.itsrm.common.CreateHeader;
import com.syrerio.itsrm.common.GeneralException;

import java.sql.SQLException;

/**
 * Reads and writes the columns every editable row has (id, creator, name, description,
 * last_modified, last_mod_user) for an accessor, which adds its own columns.
 */
public class EditableObjectProxy
{
    /**
     * This order matches the bind order in initInsert and the read order in initSelect; changing
     * one needs the others changed too.
     */
    private static final String COMMON_COLUMNS = "creator, name, description, last_modified, last_mod_user";

    private final RepositoryAccessor accessor;
    private final CreatorNameQueryable queryable;
    private final CreateHeader header;
    private final String typeLabel;

    public <A extends RepositoryAccessor & CreatorNameQueryable> EditableObjectProxy(A accessor, CreateHeader header, String typeLabel)
    {
        this.accessor = accessor;
        this.queryable = accessor;
        this.header = header;
        this.typeLabel = typeLabel;
    }

    /**
     * Prepares the insert of the header's row with the accessor's extra columns and binds the
     * common ones; the accessor then binds its extra columns, in their order, and calls
     * finishInsert.
     */
    public void initInsert(String extraColumns) throws GeneralException
    {
        StringBuffer buf = new StringBuffer(150);
        buf.append("insert into ").append(accessor.tableName).append(" (").append(queryable.getIDColumnName()).append(", ").append(COMMON_COLUMNS);
        buf.append(", ").append(extraColumns).append(") values (?, ?, ?, ?, ?, ?");
        // Adds one placeholder per comma-separated extra column: "type, flags" splits into 2,
        // giving eight placeholders in all.
        for (int i = extraColumns.split(",").length; i > 0; i--)
        {
            buf.append(", ?");
        }
        buf.append(")");
        accessor.insertStmt = accessor.prepareStmt(buf.toString());

        // Stamps the header itself, so the caller sees the time and user actually written; the
        // creator counts as the last modifier of a new row.
        header.lastModified = System.currentTimeMillis();
        header.lastModUser = header.creator;
        // Binding starts at parameter 1; after the six common values colIndex is 7, where the
        // accessor binds its first extra column.
        accessor.setPhase();
        try
        {
            accessor.setInt(accessor.insertStmt, header.ID);
            accessor.setString(accessor.insertStmt, header.creator);
            accessor.setString(accessor.insertStmt, header.name);
            accessor.setString(accessor.insertStmt, header.description);
            accessor.setLong(accessor.insertStmt, header.lastModified);
            accessor.setString(accessor.insertStmt, header.lastModUser);
        }
        catch (SQLException e)
        {
            accessor.stmtType = RdbmsErrorTranslator.INSERT;
            accessor.sqlError(e);
        }
    }

    public void finishInsert() throws GeneralException
    {
        try
        {
            accessor.executeUpdate(accessor.insertStmt);
        }
        catch (SQLException e)
        {
            // sqlError always throws, so the statement must be closed before calling it.
            accessor.stmtType = RdbmsErrorTranslator.INSERT;
            accessor.closeInsert();
            accessor.sqlError(e);
        }
        accessor.commit();
        accessor.closeInsert();
    }

    /**
     * Reads the row of header.ID into the header. The select stays open on that row, its extra
     * columns after the common ones, for the accessor to read and close.
     */
    public void initSelect(String extraColumns) throws GeneralException
    {
        StringBuffer buf = new StringBuffer(150);
        buf.append("select ").append(queryable.getIDColumnName()).append(", ").append(COMMON_COLUMNS);
        // With null, only the six common columns are selected, as TSchedule.retrieve does.
        if (extraColumns != null)
        {
            buf.append(", ").append(extraColumns);
        }
        buf.append(" from ").append(accessor.tableName).append(" where ").append(queryable.getIDColumnName()).append(" = ?");
        accessor.selectStmt = accessor.prepareStmt(buf.toString());

        boolean found = false;
        try
        {
            accessor.setPhase();
            accessor.setInt(accessor.selectStmt, header.ID);
            accessor.stmtPhase = 3;
            accessor.resultSet = accessor.selectStmt.executeQuery();
            found = accessor.nextResult();
            // On success the select and result set stay open with colIndex at 7, the first extra
            // column, so the caller reads on and then calls closeSelect.
            if (found)
            {
                accessor.getPhase();
                header.ID = accessor.getInt(accessor.resultSet);
                header.creator = accessor.getString(accessor.resultSet);
                header.name = accessor.getString(accessor.resultSet);
                header.description = accessor.getString(accessor.resultSet);
                // The accessor has no getLong helper, so the column counter is advanced here by
                // hand to keep the later reads aligned.
                header.lastModified = accessor.resultSet.getLong(accessor.colIndex++);
                header.lastModUser = accessor.getString(accessor.resultSet);
            }
        }
        catch (SQLException e)
        {
            accessor.stmtType = RdbmsErrorTranslator.READ;
            accessor.sqlError(e);
        }
        // A missing row closes the select before throwing; for header.ID 0 with label Computer
        // group on t_group the message is "Computer group 0 does not exist in t_group."
        if (!found)
        {
            accessor.closeSelect();
            throw new GeneralException(typeLabel + " " + header.ID + " does not exist in " + accessor.tableName + ".");
        }
    }

    public void deleteByID(int id, String idColumnName) throws GeneralException
    {
        // The id column comes from the caller, not from getIDColumnName.
        accessor.deleteStmt = accessor.prepareStmt("delete from " + accessor.tableName + " where " + idColumnName + " = ?");
        try
        {
            accessor.setPhase();
            accessor.setInt(accessor.deleteStmt, id);
            accessor.executeUpdate(accessor.deleteStmt);
        }
        catch (SQLException e)
        {
            accessor.stmtType = RdbmsErrorTranslator.DELETE;
            accessor.closeDelete();
            accessor.sqlError(e);
        }
        accessor.commit();
        accessor.closeDelete();
    }
}
