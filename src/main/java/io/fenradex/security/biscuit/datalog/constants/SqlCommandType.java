/*
 * Groups SQL statements into three command categories that SqlOperation tags each operation with.
 */
package io.fenradex.security.biscuit.datalog.constants;

public enum SqlCommandType
{
    DDL,
    DML,
    DQL
}
