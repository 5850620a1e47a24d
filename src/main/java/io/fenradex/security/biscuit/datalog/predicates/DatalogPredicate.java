/*
 * Root of the predicate types: it keeps the name that both converters switch on and leaves the
 * arity to termCount().
 */
package io.fenradex.security.biscuit.datalog.predicates;

public abstract class DatalogPredicate {
    
    protected final String _name;

    protected DatalogPredicate(String predicateName) {
        _name = predicateName;
    }

    public String name() {
        return _name;
    }

    public abstract int termCount();
}
