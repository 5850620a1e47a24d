/*
 * Models the namespaced resource predicate with a single term, either given directly without
 * checks or read from a list that KnownPredicate must first confirm has exactly one entry; the
 * writer passes that term back out as the only argument.
 */
package io.fenradex.security.biscuit.datalog.predicates;

import io.fenradex.security.biscuit.datalog.DatalogConstants;
import io.fenradex.security.biscuit.datalog.terms.DatalogTerm;
import io.fenradex.security.biscuit.exceptions.DatalogException;

import java.util.List;

public class ResourcePredicate extends KnownPredicate {
    
    public static final String NAME = "resource";
    public static final String IDENTIFIER = DatalogConstants.NAMESPACE_PREFIX + NAME;
    public static final int TERM_COUNT = 1;

    private final DatalogTerm _resource;

    public ResourcePredicate(DatalogTerm resourceTerm) {
        super(IDENTIFIER);
        _resource = resourceTerm;
    }

    /**
     * Two terms, for instance, throw with expected 1 and actual 2.
     */
    public ResourcePredicate(List<DatalogTerm> terms) throws DatalogException {
        super(IDENTIFIER, terms);
        _resource = terms.get(0);
    }

    public DatalogTerm resource() {
        return _resource;
    }

    @Override
    public int termCount() {
        return TERM_COUNT;
    }
}
