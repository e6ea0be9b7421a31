package com.syrerio.itsrm.repository;

/**
 * The kinds of statement a repository error is reported for.
 */
public class RdbmsErrorTranslator
{
    /**
     * Any other stmtType, including the initial 0, is reported as PREPARE.
     */
    public static final int READ = 1;
    public static final int INSERT = 2;
    public static final int UPDATE = 3;
    public static final int DELETE = 4;
}
