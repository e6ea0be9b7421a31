/*
 * Wraps one JDBC connection for one table. Subclasses set tableName, the proxies prepare
 * statements into the four statement fields, and the typed set and get helpers bind or read at a
 * shared column counter that each call advances. Callers mark the step with setPhase, getPhase or
 * stmtPhase, and the statement kind with stmtType, so that sqlError, which always throws, can name
 * the table, kind, phase and column. The close helpers set each field to null as they close it.
 */
package com.syrerio.itsrm.repository;

import com.syrerio.itsrm.common.GeneralException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Base of the table accessors: holds the caller's connection, the statements of one table and
 * the step (phase) and column reached, so that a failure can be reported precisely.
 */
public class RepositoryAccessor
{
    /** The first JDBC column or parameter index. */
    public static final int STARTCOL = 1;

    /** Added to a list request type to mark a modified request. */
    public static final int REQTYPE_MODIFIER = 1000;

    /** Creator of the objects the product makes itself. */
    public static final String CREATOR_BUILTIN = "BUILTIN";

    /**
     * Indexed by stmtPhase: 0 binding, 1 reading, 2 closing, 3 executing.
     */
    private static final String[] PHASE_NAMES = { "SPECIFY VALUES", "GET RESULT DATA", "CLOSE CURSOR", "EXECUTE" };

    protected Connection dbc;
    protected String tableName;
    protected PreparedStatement selectStmt;
    protected PreparedStatement insertStmt;
    protected PreparedStatement updateStmt;
    protected PreparedStatement deleteStmt;
    protected ResultSet resultSet;
    protected int stmtPhase;
    protected int colIndex = STARTCOL;
    /**
     * Holds one of the RdbmsErrorTranslator kinds; 0 or any other value is reported as PREPARE.
     */
    protected int stmtType;

    public RepositoryAccessor(Connection dbc)
    {
        this.dbc = dbc;
    }

    protected PreparedStatement prepareStmt(String sqlText) throws GeneralException
    {
        try
        {
            return dbc.prepareStatement(sqlText);
        }
        catch (SQLException e)
        {
            sqlError(e);
            // This line is never reached, since sqlError always throws; it only satisfies the
            // compiler.
            return null;
        }
    }

    /** Phase SPECIFY VALUES, binding from the first parameter. */
    protected void setPhase()
    {
        stmtPhase = 0;
        colIndex = STARTCOL;
    }

    /** Phase GET RESULT DATA, reading from the first column. */
    protected void getPhase()
    {
        stmtPhase = 1;
        colIndex = STARTCOL;
    }

    protected void setInt(PreparedStatement stmt, int value) throws SQLException
    {
        // The index is advanced before the driver call runs, so after a failing bind colIndex
        // already holds the next column.
        stmt.setInt(colIndex++, value);
    }

    protected void setString(PreparedStatement stmt, String value) throws SQLException
    {
        stmt.setString(colIndex++, value);
    }

    protected void setShort(PreparedStatement stmt, short value) throws SQLException
    {
        stmt.setShort(colIndex++, value);
    }

    protected void setByte(PreparedStatement stmt, byte value) throws SQLException
    {
        stmt.setByte(colIndex++, value);
    }

    protected void setLong(PreparedStatement stmt, long value) throws SQLException
    {
        stmt.setLong(colIndex++, value);
    }

    protected int getInt(ResultSet rs) throws SQLException
    {
        return rs.getInt(colIndex++);
    }

    protected String getString(ResultSet rs) throws SQLException
    {
        return rs.getString(colIndex++);
    }

    protected short getShort(ResultSet rs) throws SQLException
    {
        return rs.getShort(colIndex++);
    }

    protected byte getByte(ResultSet rs) throws SQLException
    {
        return rs.getByte(colIndex++);
    }

    protected int executeUpdate(PreparedStatement stmt) throws SQLException
    {
        // Marks EXECUTE before running, so a failure is reported in that phase.
        stmtPhase = 3;
        return stmt.executeUpdate();
    }

    protected boolean nextResult() throws SQLException
    {
        return resultSet.next();
    }

    protected void commit() throws GeneralException
    {
        try
        {
            // With auto-commit on, the driver has already committed each statement, so the
            // explicit commit is skipped.
            if (!dbc.getAutoCommit())
            {
                dbc.commit();
            }
        }
        catch (SQLException e)
        {
            sqlError(e);
        }
    }

    protected void closeResultSet() throws GeneralException
    {
        ResultSet rs = resultSet;
        // The field is cleared before closing, so a failing close still leaves no stale result set
        // behind.
        resultSet = null;
        try
        {
            if (rs != null)
            {
                rs.close();
            }
        }
        catch (SQLException e)
        {
            stmtPhase = 2;
            sqlError(e);
        }
    }

    protected void closeSelect() throws GeneralException
    {
        closeResultSet();
        selectStmt = close(selectStmt);
    }

    protected void closeInsert() throws GeneralException
    {
        insertStmt = close(insertStmt);
    }

    protected void closeUpdate() throws GeneralException
    {
        updateStmt = close(updateStmt);
    }

    protected void closeDelete() throws GeneralException
    {
        deleteStmt = close(deleteStmt);
    }

    private PreparedStatement close(PreparedStatement stmt) throws GeneralException
    {
        try
        {
            if (stmt != null)
            {
                stmt.close();
            }
        }
        catch (SQLException e)
        {
            stmtPhase = 2;
            sqlError(e);
        }
        // Returns null so callers can clear their field in the same assignment, even when stmt was
        // already null.
        return null;
    }

    /**
     * Reports a failed database step as a GeneralException naming the statement type, the
     * phase, the column and the table.
     */
    protected void sqlError(SQLException e) throws GeneralException
    {
        String type;
        switch (stmtType)
        {
            case RdbmsErrorTranslator.READ: type = "READ"; break;
            case RdbmsErrorTranslator.INSERT: type = "INSERT"; break;
            case RdbmsErrorTranslator.UPDATE: type = "UPDATE"; break;
            case RdbmsErrorTranslator.DELETE: type = "DELETE"; break;
            default: type = "PREPARE";
        }
        // A phase outside 0 to 3 is printed as its number instead of a name.
        String phase = (stmtPhase >= 0 && stmtPhase < PHASE_NAMES.length) ? PHASE_NAMES[stmtPhase] : Integer.toString(stmtPhase);
        // For example, a failed bind on an insert into t_group with stmtPhase 0 and colIndex 3
        // reads "SQL error on INSERT of table t_group, phase SPECIFY VALUES, column 3: SQLSTATE"
        // followed by the driver's state and text.
        GeneralException ge = new GeneralException("SQL error on " + type + " of table " + tableName + ", phase " + phase
            + ", column " + colIndex + ": SQLSTATE " + e.getSQLState() + " " + e.getMessage());
        // Keeps the SQLException as the cause so its stack trace and chain survive.
        ge.initCause(e);
        throw ge;
    }
}
