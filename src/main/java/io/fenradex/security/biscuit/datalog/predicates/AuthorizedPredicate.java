/*
 * Models the namespaced authorized predicate with an operation term and a resource term, in that
 * order. The term-pair constructor stores its arguments unchecked; the list constructor lets
 * KnownPredicate enforce exactly two entries, then reads index 0 as operation and 1 as resource.
 * The converter writes them back out in the same order.
 */
package io.fenradex.security.biscuit.datalog.predicates;

import io.fenradex.security.biscuit.datalog.DatalogConstants;
import io.fenradex.security.biscuit.datalog.terms.DatalogTerm;
import io.fenradex.security.biscuit.exceptions.DatalogException;

import java.util.List;

public class AuthorizedPredicate extends KnownPredicate {

    public static final String NAME = "authorized";
    public static final String IDENTIFIER = DatalogConstants.NAMESPACE_PREFIX + NAME;
    public static final int TERM_COUNT = 2;

    private final DatalogTerm _operation;
    private final DatalogTerm _resource;

    public AuthorizedPredicate(DatalogTerm operationTerm, DatalogTerm resourceTerm) {
        super(IDENTIFIER);
        _operation = operationTerm;
        _resource = resourceTerm;
    }

    /**
     * A list of one or three terms throws before either field is set.
     */
    public AuthorizedPredicate(List<DatalogTerm> terms) throws DatalogException {
        super(IDENTIFIER, terms);
        _operation = terms.get(0);
        _resource = terms.get(1);
    }

    public DatalogTerm operation() {
        return _operation;
    }

    public DatalogTerm resource() {
        return _resource;
    }

    @Override
    public int termCount() {
        return TERM_COUNT;
    }
}
