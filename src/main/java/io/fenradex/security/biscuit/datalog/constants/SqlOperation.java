/*
 * Pairs each SQL statement kind with its command category and a fixed string whose prefix repeats
 * that category. Callers can filter operations by CommandType and emit Value.
 */
package io.fenradex.security.biscuit.datalog.constants;

public enum SqlOperation
{
    CREATE    (SqlCommandType.DDL, "ddl_create"),
    ALTER     (SqlCommandType.DDL, "ddl_alter"),
    DROP      (SqlCommandType.DDL, "ddl_drop"),

    INSERT    (SqlCommandType.DML, "dml_insert"),
    UPDATE    (SqlCommandType.DML, "dml_update"),
    MERGE     (SqlCommandType.DML, "dml_merge"),
    DELETE    (SqlCommandType.DML, "dml_delete"),

    SELECT    (SqlCommandType.DQL, "dql_select");

    /**
     * Both fields are final and set once per constant, so every constant keeps one category and
     * one string.
     */
    SqlOperation(SqlCommandType commandType, String value)
    {
        CommandType = commandType;
        Value = value;
    }

    public final SqlCommandType CommandType;
    public final String Value;
}
