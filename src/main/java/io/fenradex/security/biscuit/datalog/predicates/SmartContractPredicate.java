/*
 * Models the namespaced smartcontract predicate, whose single term is an address. It is filled
 * either straight from one term or from a list that KnownPredicate must first confirm holds
 * exactly one entry; the writer emits that address as the sole term.
 */
package io.fenradex.security.biscuit.datalog.predicates;

import io.fenradex.security.biscuit.datalog.DatalogConstants;
import io.fenradex.security.biscuit.datalog.terms.DatalogTerm;
import io.fenradex.security.biscuit.exceptions.DatalogException;

import java.util.List;

public class SmartContractPredicate extends KnownPredicate {
    
    public static final String NAME = "smartcontract";
    public static final String IDENTIFIER = DatalogConstants.NAMESPACE_PREFIX + NAME;
    public static final int TERM_COUNT = 1;

    private final DatalogTerm _address;

    public SmartContractPredicate(DatalogTerm addressTerm) {
        super(IDENTIFIER);
        _address = addressTerm;
    }

    /**
     * The address is read from index 0 only after the size check passes.
     */
    public SmartContractPredicate(List<DatalogTerm> terms) throws DatalogException {
        super(IDENTIFIER, terms);
        _address = terms.get(0);
    }

    public DatalogTerm address() {
        return _address;
    }

    @Override
    public int termCount() {
        return TERM_COUNT;
    }
}
