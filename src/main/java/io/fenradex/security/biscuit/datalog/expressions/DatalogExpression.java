/*
 * Base of an immutable tree of datalog expressions. Each node reports its kind and the term type
 * it yields. Subclasses build their errors through these helpers, so every DatalogException raised
 * here carries EXPRESSION_ERROR and the node's kind.
 */
package io.fenradex.security.biscuit.datalog.expressions;

import io.fenradex.security.biscuit.datalog.terms.TermType;
import io.fenradex.security.biscuit.exceptions.DatalogError;
import io.fenradex.security.biscuit.exceptions.DatalogException;

public abstract class DatalogExpression
{
    public abstract ExpressionType expressionType();

    public abstract TermType outputType();

    // -----------------------------------------------------------------------------------------------------------------
    // protected methods
    // -----------------------------------------------------------------------------------------------------------------

    protected DatalogException buildGeneralException(String message)
    {
        // Calls the abstract expressionType(). The shown subclasses answer it from a static
        // constant, so it gives the right kind even while a subclass constructor is still running.
        return new DatalogException(
                DatalogError.EXPRESSION_ERROR,
                expressionType(),
                message);
    }

    /**
     * Puts the operator in front of the message. For example, ADD with "has operand of invalid
     * type (BOOLEAN)" yields "operator (ADD) has operand of invalid type (BOOLEAN)".
     */
    protected DatalogException buildOperatorException(ExpressionOperator operator, String message)
    {
        return buildGeneralException("operator (" + operator + ") " + message);
    }
}
