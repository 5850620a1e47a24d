/*
 * Wraps a single resource ID as a fact, built from a string or from a parsed predicate, and keeps
 * both forms for readers.
 */
package io.fenradex.security.biscuit.datalog.facts;

import io.fenradex.security.biscuit.datalog.predicates.ResourcePredicate;
import io.fenradex.security.biscuit.datalog.terms.TermString;
import io.fenradex.security.biscuit.datalog.terms.TermType;
import io.fenradex.security.biscuit.exceptions.DatalogException;

public class ResourceFact extends KnownFact {
    /**
     * No check is made here; the ID is wrapped as a string term as is.
     */
    public ResourceFact(final String resourceId) {
        super(ResourcePredicate.IDENTIFIER);
        this._resourceId = resourceId;
        this._predicate = new ResourcePredicate(new TermString(resourceId));
    }

    /**
     * A variable or non-string resource term is rejected with a DatalogException before the cast,
     * so only string values reach the stored ID.
     */
    public ResourceFact(final ResourcePredicate resourcePredicate) throws DatalogException {
        super(ResourcePredicate.IDENTIFIER);
        validateTermType(resourcePredicate.resource(), TermType.STRING);
        this._resourceId = ((TermString) resourcePredicate.resource()).value();
        this._predicate = resourcePredicate;
    }

    public String resourceId() {
        return this._resourceId;
    }

    public ResourcePredicate predicate() {
        return this._predicate;
    }

    private final String _resourceId;
    private final ResourcePredicate _predicate;
}
