/*
 * Holds a set of Datalog terms and prints them as "[a, b]" by joining each element's print output
 * with ", ".
 */
package io.fenradex.security.biscuit.datalog.terms;

import java.util.HashSet;
import java.util.stream.Collectors;

public class TermSet extends DatalogTerm
{
    //
    // Constants
    //

    public static final TermType TYPE = TermType.SET;

    //
    // Member data
    //

    private final HashSet<DatalogTerm> _values;

    //
    // -- Constructor ------------------------------
    //

    public TermSet(
            HashSet<DatalogTerm> values
    )
    {
        _values = values;
    }

    public HashSet<DatalogTerm> values()
    {
        return _values;
    }

    @Override
    public TermType type()
    {
        return TYPE;
    }

    @Override
    public String print()
    {
        // HashSet iteration order is unspecified, so element order in the printed text is not
        // fixed; an empty set prints as "[]".
        return _values.stream().map(DatalogTerm::print).collect(Collectors.joining(", ", "[", "]"));
    }
}
