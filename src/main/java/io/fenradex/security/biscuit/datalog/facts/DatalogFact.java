/*
 * Base for every fact type, holding the predicate name and the term checks that subclasses run
 * while building a fact from a parsed predicate.
 */
package io.fenradex.security.biscuit.datalog.facts;

import io.fenradex.security.biscuit.datalog.terms.DatalogTerm;
import io.fenradex.security.biscuit.datalog.terms.TermType;
import io.fenradex.security.biscuit.exceptions.DatalogError;
import io.fenradex.security.biscuit.exceptions.DatalogException;

public abstract class DatalogFact {
    protected DatalogFact(final String name) {
        this._name = name;
    }

    public String name() {
        return this._name;
    }

    protected void validateTermIsNotVariable(final DatalogTerm term) throws DatalogException {
        if (term.type() == TermType.VARIABLE) {
            throw new DatalogException(DatalogError.FACT_TERM_TYPE_VARIABLE);
        }
    }
    /**
     * The variable check runs first, so a variable term reports FACT_TERM_TYPE_VARIABLE; any other
     * mismatching term reports FACT_TERM_TYPE_INVALID with the expected and actual types.
     */
    protected void validateTermType(final DatalogTerm term, final TermType expectedType) throws DatalogException {
        validateTermIsNotVariable(term);
        if (term.type() != expectedType) {
            throw new DatalogException(DatalogError.FACT_TERM_TYPE_INVALID, expectedType, term.type());
        }
    }

    protected final String _name;
}
