/*
 * Leaf node that wraps one term. Its output type is the term's own type. That can be VARIABLE,
 * which ExpressionWithOperation accepts as an operand for any operator.
 */
package io.fenradex.security.biscuit.datalog.expressions;

import io.fenradex.security.biscuit.datalog.terms.DatalogTerm;
import io.fenradex.security.biscuit.datalog.terms.TermType;

public class ExpressionValue
extends DatalogExpression
{
    public static final ExpressionType TYPE = ExpressionType.VALUE;

    /**
     * No validation happens here. Type checks happen only when this leaf becomes an operand of an
     * operator node.
     */
    public ExpressionValue(DatalogTerm term)
    {
        _term = term;
    }

    public DatalogTerm term()
    {
        return _term;
    }

    // -----------------------------------------------------------------------------------------------------------------
    // Implementation of DatalogExpression
    // -----------------------------------------------------------------------------------------------------------------

    @Override
    public ExpressionType expressionType()
    {
        return TYPE;
    }

    @Override
    public TermType outputType()
    {
        // Delegates to the term each time it is called, so the leaf always reports what the term
        // reports.
        return _term.type();
    }

    // -----------------------------------------------------------------------------------------------------------------
    // private members
    // -----------------------------------------------------------------------------------------------------------------

    private final DatalogTerm _term;
}
