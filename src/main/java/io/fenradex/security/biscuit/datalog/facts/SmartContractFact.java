/*
 * Wraps a single smart contract address as a fact, keeping the address string alongside its
 * predicate so callers need no conversion to read it.
 */
package io.fenradex.security.biscuit.datalog.facts;

import io.fenradex.security.biscuit.datalog.predicates.SmartContractPredicate;
import io.fenradex.security.biscuit.datalog.terms.TermString;
import io.fenradex.security.biscuit.datalog.terms.TermType;
import io.fenradex.security.biscuit.exceptions.DatalogException;

public class SmartContractFact extends KnownFact {
    /**
     * The address is wrapped in a string term without validation.
     */
    public SmartContractFact(final String address) {
        super(SmartContractPredicate.IDENTIFIER);
        this._address = address;
        this._predicate = new SmartContractPredicate(new TermString(address));
    }

    /**
     * Before the cast, the address term is checked to be a string and not a variable. A failure
     * throws and no fact is built.
     */
    public SmartContractFact(final SmartContractPredicate smartContractPredicate) throws DatalogException {
        super(SmartContractPredicate.IDENTIFIER);
        validateTermType(smartContractPredicate.address(), TermType.STRING);
        this._address = ((TermString) smartContractPredicate.address()).value();
        this._predicate = smartContractPredicate;
    }

    public String address() {
        return this._address;
    }

    public SmartContractPredicate predicate() {
        return this._predicate;
    }

    private final String _address;
    private final SmartContractPredicate _predicate;
}
