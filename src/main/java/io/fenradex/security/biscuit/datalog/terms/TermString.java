/*
 * Holds a string term without quote characters and prints it wrapped in double quotes.
 */
package io.fenradex.security.biscuit.datalog.terms;

public class TermString extends DatalogTerm
{
    //
    // Constants
    //

    public static final TermType TYPE = TermType.STRING;

    private final String _value;

    //
    // -- Constructor ------------------------------
    //

    public TermString(
            String value
    )
    {
        // Every double quote is removed, not just an outer pair: the input a"b is stored as ab and
        // prints as "ab".
        _value = value.replaceAll("\"","");
    }

    public String value()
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
        return "\"" + _value + "\"";
    }
}
