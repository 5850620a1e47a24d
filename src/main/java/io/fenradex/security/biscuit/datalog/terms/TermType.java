/*
 * Tags the seven term kinds; TermConverter.Writer switches on this tag.
 */
package io.fenradex.security.biscuit.datalog.terms;

public enum TermType
{
    STRING,
    VARIABLE,
    INTEGER,
    DATE,
    BOOLEAN,
    SET,
    BYTES
}
