/*
 * Base for every term: subclasses report a TermType tag and printable text.
 */
package io.fenradex.security.biscuit.datalog.terms;

public abstract class DatalogTerm
{
    abstract public TermType type();

    abstract public String print();
}
