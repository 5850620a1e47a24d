/*
 * Wraps a single user ID as a fact, built from a plain string or from a parsed predicate, with
 * both forms kept for reading.
 */
package io.fenradex.security.biscuit.datalog.facts;

import io.fenradex.security.biscuit.datalog.predicates.UserPredicate;
import io.fenradex.security.biscuit.datalog.terms.TermString;
import io.fenradex.security.biscuit.datalog.terms.TermType;
import io.fenradex.security.biscuit.exceptions.DatalogException;

public class UserFact extends KnownFact {
    public UserFact(final String userId) {
        super(UserPredicate.IDENTIFIER);
        this._userId = userId;
        this._predicate = new UserPredicate(new TermString(userId));
    }

    /**
     * Validation comes before the cast, so a variable or non-string user term raises a
     * DatalogException rather than producing a fact.
     */
    public UserFact(final UserPredicate userPredicate) throws DatalogException {
        super(UserPredicate.IDENTIFIER);
        validateTermType(userPredicate.user(), TermType.STRING);
        this._userId = ((TermString) userPredicate.user()).value();
        this._predicate = userPredicate;
    }

    public String userId() {
        return this._userId;
    }

    public UserPredicate predicate() {
        return this._predicate;
    }

    private final String _userId;
    private final UserPredicate _predicate;
}
