/*
 * Holds a fact whose predicate name is not one of the known identifiers, keeping the predicate as
 * given.
 */
package io.fenradex.security.biscuit.datalog.facts;

import io.fenradex.security.biscuit.datalog.predicates.GenericPredicate;
import io.fenradex.security.biscuit.datalog.terms.DatalogTerm;
import io.fenradex.security.biscuit.exceptions.DatalogException;

public class GenericFact extends DatalogFact {
    public GenericFact(final GenericPredicate predicate) throws DatalogException {
        super(predicate.name());
        // Every term is checked but no type is enforced, and the first variable term aborts
        // construction.
        for (final DatalogTerm term: predicate.terms()) {
            validateTermIsNotVariable(term);
        }
        this._predicate = predicate;
    }

    public GenericPredicate predicate() {
        return this._predicate;
    }

    private final GenericPredicate _predicate;
}
