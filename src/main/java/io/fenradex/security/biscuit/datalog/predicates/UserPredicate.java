/*
 * Models a predicate that carries a single user term, under the namespaced identifier built from
 * NAME. One constructor wraps a term directly; the other takes a term list and keeps only its
 * first element as the user.
 */
package io.fenradex.security.biscuit.datalog.predicates;

import io.fenradex.security.biscuit.datalog.DatalogConstants;
import io.fenradex.security.biscuit.datalog.terms.DatalogTerm;
import io.fenradex.security.biscuit.exceptions.DatalogException;

import java.util.List;

public class UserPredicate extends KnownPredicate
{
    //
    // Constants
    //

    public static final String NAME = "user";
    public static final String IDENTIFIER = DatalogConstants.NAMESPACE_PREFIX + NAME;
    public static final int TERM_COUNT = 1;

    //
    // Member data
    //

    private final DatalogTerm _user;

    //
    // Constructor
    //

    public UserPredicate(
            DatalogTerm userTerm
    )
    {
        super(IDENTIFIER);
        _user = userTerm;
    }

    public UserPredicate(
            List<DatalogTerm> terms
    )
            throws DatalogException
    {
        super(IDENTIFIER, terms);
        // Only the first element becomes the user, and the whole list has already gone to the
        // superclass constructor, which can throw DatalogException.
        _user = terms.get(0);
    }

    //
    // Accessors
    //

    public DatalogTerm user()
    {
        return _user;
    }

    @Override
    public int termCount()
    {
        return TERM_COUNT;
    }
}
