/*
 * Models the namespaced capability predicate: an operation term then a resource term. It is built
 * directly from two terms with no check, or from a list that KnownPredicate first requires to hold
 * exactly two entries; PredicateConverter.Reader uses the list form and the Writer emits operation
 * before resource, so the order stays the same both ways.
 */
package io.fenradex.security.biscuit.datalog.predicates;

import io.fenradex.security.biscuit.datalog.DatalogConstants;
import io.fenradex.security.biscuit.datalog.terms.DatalogTerm;
import io.fenradex.security.biscuit.exceptions.DatalogException;

import java.util.List;

public class CapabilityPredicate extends KnownPredicate {
    
    public static final String NAME = "capability";
    public static final String IDENTIFIER = DatalogConstants.NAMESPACE_PREFIX + NAME;
    public static final int TERM_COUNT = 2;

    private final DatalogTerm _operation;
    private final DatalogTerm _resource;

    public CapabilityPredicate(DatalogTerm operationTerm, DatalogTerm resourceTerm) {
        super(IDENTIFIER);
        _operation = operationTerm;
        _resource = resourceTerm;
    }

    public CapabilityPredicate(List<DatalogTerm> terms) throws DatalogException {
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
