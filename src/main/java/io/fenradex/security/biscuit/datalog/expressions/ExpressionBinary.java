/*
 * Expression node that applies one binary operator to a left and a right operand. The superclass
 * constructor checks the operator kind, the operand count and the operand types before these
 * fields are assigned. An invalid combination therefore throws DatalogException and no node is
 * produced.
 */
package io.fenradex.security.biscuit.datalog.expressions;

import io.fenradex.security.biscuit.exceptions.DatalogException;

public class ExpressionBinary
extends ExpressionWithOperation
{
    public static final ExpressionType TYPE = ExpressionType.BINARY;
    /**
     * Compared in the superclass constructor with the number of operands passed to super, which
     * here is always two.
     */
    public static final int OPERAND_COUNT = 2;

    public ExpressionBinary(
            ExpressionOperator operator,
            DatalogExpression operand1,
            DatalogExpression operand2)
    throws DatalogException
    {
        // super must run first. It calls expressionType() and operandCount() on this object, and
        // both return the static constants above, so they answer correctly before the operand
        // fields are set.
        super(operator, operand1, operand2);

        _operand1 = operand1;
        _operand2 = operand2;
    }

    /**
     * Left operand. ExpressionConverter.Writer converts it before operand2 and passes it first, so
     * the operand order is kept.
     */
    public DatalogExpression operand1()
    {
        return _operand1;
    }

    public DatalogExpression operand2()
    {
        return _operand2;
    }

    // -----------------------------------------------------------------------------------------------------------------
    // Implementation of DatalogExpression
    // -----------------------------------------------------------------------------------------------------------------

    @Override
    public ExpressionType expressionType()
    {
        return TYPE;
    }

    // -----------------------------------------------------------------------------------------------------------------
    // Implementation of ExpressionWithOperation
    // -----------------------------------------------------------------------------------------------------------------

    @Override
    protected int operandCount()
    {
        return OPERAND_COUNT;
    }

    // -----------------------------------------------------------------------------------------------------------------
    // private members
    // -----------------------------------------------------------------------------------------------------------------

    private final DatalogExpression _operand1;
    private final DatalogExpression _operand2;
}
