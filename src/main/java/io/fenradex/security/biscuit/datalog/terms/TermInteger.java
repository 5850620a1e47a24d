/*
 * Wraps a 64-bit long as a Datalog term; print gives its decimal text, so -42 prints as "-42", and
 * TermConverter.Writer passes the long to Utils.integer.
 */
package io.fenradex.security.biscuit.datalog.terms;

public class TermInteger extends DatalogTerm
{
    //
    // Constants
    //

    public static final TermType TYPE = TermType.INTEGER;

    private final long _value;

    //
    // -- Constructor ------------------------------
    //

    public TermInteger(
            long value
    )
    {
        _value = value;
    }

    public long value()
    {
        return _value;
    }

    @Override
    public TermType type()
    {
        return TYPE;
    }

    @Override
    public String print()
    {
        return "" + _value;
    }
}
