/*
 * Holds a variable term by its bare name and prints it with a leading "$".
 */
package io.fenradex.security.biscuit.datalog.terms;

public class TermVariable extends DatalogTerm
{
    //
    // Constants
    //

    public static final TermType TYPE = TermType.VARIABLE;

    /**
     * Because replace removes every "$", not only a leading one, "$a$b" is stored as "ab" and
     * prints as "$ab".
     */
    private final String _value;

    //
    // -- Constructor ------------------------------
    //

    public TermVariable(
            String value
    )
    {
        // Strip the "$" marker; print() adds it back.
        _value = value.replace("$","");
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
        return "$" + _value;
    }
}
