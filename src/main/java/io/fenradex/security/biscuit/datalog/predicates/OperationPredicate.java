/*
 * Models the namespaced operation predicate with one term. The direct constructor stores the term
 * unchecked; the list constructor, used by PredicateConverter.Reader, has KnownPredicate require
 * exactly one entry before reading index 0.
 */
package io.fenradex.security.biscuit.datalog.predicates;

import io.fenradex.security.biscuit.datalog.DatalogConstants;
import io.fenradex.security.biscuit.datalog.terms.DatalogTerm;
import io.fenradex.security.biscuit.exceptions.DatalogException;

import java.util.List;

public class OperationPredicate extends KnownPredicate {
    
    public static final String NAME = "operation";
    public static final String IDENTIFIER = DatalogConstants.NAMESPACE_PREFIX + NAME;
    public static final int TERM_COUNT = 1;

    private final DatalogTerm _operation;

    public OperationPredicate(DatalogTerm operationTerm) {
        super(IDENTIFIER);
        _operation = operationTerm;
    }

    /**
     * For example, an empty list throws with expected 1 and actual 0.
     */
    public OperationPredicate(List<DatalogTerm> terms) throws DatalogException {
        super(IDENTIFIER, terms);
        _operation = terms.get(0);
    }

    public DatalogTerm operation() {
        return _operation;
    }

    @Override
    public int termCount() {
        return TERM_COUNT;
    }
}
