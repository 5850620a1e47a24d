/*
 * Base for predicates whose name and arity are fixed by the subclass. The list constructor
 * compares the list's size with termCount() and throws KNOWN_PREDICATE_TERM_COUNT_INVALID with the
 * class name and the expected and actual counts; the name-only constructor checks nothing.
 */
package io.fenradex.security.biscuit.datalog.predicates;

import io.fenradex.security.biscuit.datalog.terms.DatalogTerm;
import io.fenradex.security.biscuit.exceptions.DatalogError;
import io.fenradex.security.biscuit.exceptions.DatalogException;

import java.util.List;

abstract class KnownPredicate extends DatalogPredicate {
    
    protected KnownPredicate(String name) {
        super(name);
    }

    protected KnownPredicate(String name, List<DatalogTerm> terms) throws DatalogException {
        super(name);

        // termCount() runs here, before subclass fields are assigned; it works because the
        // subclasses here return a static constant.
        int expectedTermCount = termCount();
        int actualTermCount = terms.size();
        if (expectedTermCount != actualTermCount) {
            throw new DatalogException(
                    DatalogError.KNOWN_PREDICATE_TERM_COUNT_INVALID,
                    getClass().getName(),
                    expectedTermCount,
                    actualTermCount
                ); 
        }
    }
}
