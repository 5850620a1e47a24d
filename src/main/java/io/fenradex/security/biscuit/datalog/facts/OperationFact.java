/*
 * Wraps a single operation ID as a fact, keeping the string and its predicate side by side so
 * either can be read directly.
 */
package io.fenradex.security.biscuit.datalog.facts;

import io.fenradex.security.biscuit.datalog.predicates.OperationPredicate;
import io.fenradex.security.biscuit.datalog.terms.TermString;
import io.fenradex.security.biscuit.datalog.terms.TermType;
import io.fenradex.security.biscuit.exceptions.DatalogException;

public class OperationFact extends KnownFact {
    /**
     * The string is stored as given and wrapped in a TermString without any check.
     */
    public OperationFact(final String operationId) {
        super(OperationPredicate.IDENTIFIER);
        this._operationId = operationId;
        this._predicate = new OperationPredicate(new TermString(operationId));
    }

    /**
     * The term must be a non-variable string. The check runs before the cast, and on failure the
     * constructor throws before any field is set.
     */
    public OperationFact(final OperationPredicate operationPredicate) throws DatalogException {
        super(OperationPredicate.IDENTIFIER);
        validateTermType(operationPredicate.operation(), TermType.STRING);
        this._operationId = ((TermString) operationPredicate.operation()).value();
        this._predicate = operationPredicate;
    }

    public String operationId() {
        return this._operationId;
    }

    public OperationPredicate predicate() {
        return this._predicate;
    }

    private final String _operationId;
    private final OperationPredicate _predicate;
}
