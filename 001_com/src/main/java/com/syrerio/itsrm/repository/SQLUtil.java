package com.syrerio.itsrm.repository;

import java.sql.SQLException;

public class SQLUtil
{
    /** SQLSTATE of a unique key or primary key violation. */
    private static final String DUPLICATE_KEY_STATE = "23505";

    /**
     * Compares the state text only. A null SQLSTATE gives false, not an exception.
     */
    public static boolean isDuplicateKeyViolation(SQLException e)
    {
        return DUPLICATE_KEY_STATE.equals(e.getSQLState());
    }
}
