/*
 * Expression node that applies one unary operator to a single operand. The superclass constructor
 * checks that the operator is UNARY, that exactly one operand was given and that its type is
 * allowed. If any check fails, DatalogException is thrown and no node is produced. The output type
 * is then fixed from the operator, or taken from the operand for PARENS.
 */
package io.fenradex.security.biscuit.datalog.expressions;

import io.fenradex.security.biscuit.exceptions.DatalogException;

public class ExpressionUnary
        extends ExpressionWithOperation
{
    public static final ExpressionType TYPE = ExpressionType.UNARY;
    /**
     * Compared in the superclass constructor with the number of operands passed to super.
     */
    public static final int OPERAND_COUNT = 1;

    public ExpressionUnary(
            ExpressionOperator operator,
            DatalogExpression operand)
    throws DatalogException
    {
        // super runs its checks using expressionType() and operandCount(), which return static
        // constants and so work before _operand is assigned.
        super(operator, operand);
        _operand = operand;
    }

    public DatalogExpression operand()
    {
        return _operand;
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

    private final DatalogExpression _operand;
}
