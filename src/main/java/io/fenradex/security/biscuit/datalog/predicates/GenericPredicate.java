/*
 * Carries any predicate outside the known set, keeping its name and term list as given. Names
 * beginning with the namespace prefix are rejected, so prefixed names stay with the fixed-arity
 * classes.
 */
package io.fenradex.security.biscuit.datalog.predicates;

import io.fenradex.security.biscuit.datalog.DatalogConstants;
import io.fenradex.security.biscuit.datalog.terms.DatalogTerm;
import io.fenradex.security.biscuit.exceptions.DatalogError;
import io.fenradex.security.biscuit.exceptions.DatalogException;

import java.util.List;

public class GenericPredicate extends DatalogPredicate {
    private final List<DatalogTerm> _terms;

    public GenericPredicate(String name, List<DatalogTerm> terms) throws DatalogException {
        super(name);
        // Runs after super(name), so a null name fails here with NullPointerException.
        if (name.startsWith(DatalogConstants.NAMESPACE_PREFIX)) {
            throw new DatalogException(DatalogError.UNKNOWN_PREDICATE_NAMESPACE, name);
        }
        _terms = terms;
    }

    public List<DatalogTerm> terms() {
        return _terms;
    }

    /**
     * Null counts as no terms here, while termCount() calls size() on the list directly.
     */
    public boolean hasNoTerms() {
        return _terms == null || _terms.isEmpty();
    }

    @Override
    public int termCount() {
        return _terms.size();
    }

}
