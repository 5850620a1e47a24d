/*
 * Represents a capability fact that pairs an operation ID with a resource ID. It is built either
 * from two plain strings or from an already-parsed predicate whose two terms must both be strings.
 * Both paths store the IDs and the predicate side by side, so callers can read either form without
 * converting.
 */
package io.fenradex.security.biscuit.datalog.facts;

import io.fenradex.security.biscuit.datalog.predicates.CapabilityPredicate;
import io.fenradex.security.biscuit.datalog.terms.TermString;
import io.fenradex.security.biscuit.datalog.terms.TermType;
import io.fenradex.security.biscuit.exceptions.DatalogException;

public class CapabilityFact extends KnownFact {
    public CapabilityFact(final String operationId, final String resourceId) {
        super(CapabilityPredicate.IDENTIFIER);
        this._operationId = operationId;
        this._resourceId = resourceId;
        this._predicate = new CapabilityPredicate(new TermString(operationId), new TermString(resourceId));
    }

    /**
     * Each term is checked before its cast, so a variable or non-string term fails with a
     * DatalogException and no fact is built.
     */
    public CapabilityFact(final CapabilityPredicate capabilityPredicate) throws DatalogException {
        super(CapabilityPredicate.IDENTIFIER);
        validateTermType(capabilityPredicate.operation(), TermType.STRING);
        this._operationId = ((TermString) capabilityPredicate.operation()).value();
        validateTermType(capabilityPredicate.resource(), TermType.STRING);
        this._resourceId = ((TermString) capabilityPredicate.resource()).value();
        this._predicate = capabilityPredicate;
    }

    public String operationId() {
        return this._operationId;
    }

    public String resourceId() {
        return this._resourceId;
    }

    public CapabilityPredicate predicate() {
        return this._predicate;
    }

    private final String _operationId;
    private final String _resourceId;
    private final CapabilityPredicate _predicate;
}
