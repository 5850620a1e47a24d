/*
 * Wraps a boolean as a Datalog term; print gives the Java text of the value, "true" or "false",
 * and TermConverter.Writer turns it into a builder Bool term.
 */
package io.fenradex.security.biscuit.datalog.terms;

public class TermBoolean extends DatalogTerm
{
    //
    // Constants
    //

    public static final TermType TYPE = TermType.BOOLEAN;

    private final boolean _value;

    //
    // -- Constructor ------------------------------
    //

    public TermBoolean(
            boolean value
    )
    {
        _value = value;
    }

    public boolean value()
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
