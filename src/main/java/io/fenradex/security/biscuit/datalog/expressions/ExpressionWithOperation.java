/*
 * Shared base of unary and binary nodes that validates the operator and its operands once, in the
 * constructor, and stores the resulting output type. It checks, in order, that the operator's
 * arity matches the subclass kind, that the operand count matches, that each non-VARIABLE operand
 * has an allowed type, and that binary operands agree in type. Because a node is only created
 * after these checks pass, every node in a tree built through these constructors is well-typed.
 */
package io.fenradex.security.biscuit.datalog.expressions;

import io.fenradex.security.biscuit.datalog.terms.TermType;
import io.fenradex.security.biscuit.exceptions.DatalogException;

import java.util.EnumSet;

public abstract class ExpressionWithOperation
        extends DatalogExpression
{
    // -----------------------------------------------------------------------------------------------------------------
    // public methods
    // -----------------------------------------------------------------------------------------------------------------

    public ExpressionOperator operator()
    {
        return _operator;
    }

    // -----------------------------------------------------------------------------------------------------------------
    // Implementation of DatalogExpression
    // -----------------------------------------------------------------------------------------------------------------

    @Override
    public TermType outputType()
    {
        return _outputType;
    }

    // -----------------------------------------------------------------------------------------------------------------
    // protected methods
    // -----------------------------------------------------------------------------------------------------------------

    abstract protected int operandCount();

    // -----------------------------------------------------------------------------------------------------------------
    // Init
    // -----------------------------------------------------------------------------------------------------------------

    protected ExpressionWithOperation(
            ExpressionOperator operator,
            DatalogExpression... operands)
    throws DatalogException
    {
        // Set before the checks. If a check throws, the half-built object is discarded.
        _operator = operator;

        // Enforced only when assertions are enabled with -ea. Without them, zero operands still
        // fail the count check below, since operandCount() is 1 or 2.
        assert(operands.length >= 1);

        // Calls the subclass's override from the constructor. This works only because the
        // overrides return static constants rather than fields that are not yet set.
        ExpressionType expectedOperationType = expressionType();
        ExpressionType actualOperationType = operator.type();
        if (expectedOperationType != actualOperationType)
            throw buildOperatorException(operator, "invalid type (expected=" + expectedOperationType + ", actual=" + actualOperationType + ")");

        int expectedOperandCount = operandCount();
        int actualOperandCount = operands.length;
        if (expectedOperandCount != actualOperandCount)
            throw buildOperatorException(operator, "invalid operand count (expected=" + expectedOperandCount + ", actual=" + actualOperandCount + ")");

        EnumSet<TermType> validInputTypes = operator.inputTypes();
        int validInputsCount = validInputTypes.size();
        for (int i = 0; i < actualOperandCount; i++)
        {
            DatalogExpression operand = operands[i];
            // For a nested node this is the type already fixed by its own constructor, so checks
            // compose bottom-up through the tree.
            TermType operandType = operand.outputType();

            // A VARIABLE operand skips every type check, since its type is unknown until
            // evaluation.
            if (operandType != TermType.VARIABLE)
            {
                if (!validInputTypes.contains(operandType))
                    throw buildOperatorException(operator, "has operand of invalid type (" + operandType + ")");

                // The mismatch check applies only to the second binary operand and only when the
                // operator admits several types. With a single allowed type, the membership check
                // above already forces both operands to match.
                if (operator.type() == ExpressionType.BINARY && validInputsCount > 1 && i > 0)
                {
                    // Check for type match
                    TermType firstOperandType = operands[0].outputType();
                    // ADD(STRING, INTEGER) passes membership but fails here with "type mismatch
                    // between operands". CONTAINS(SET, INTEGER) is exempt because a set may
                    // contain an element of another type. A VARIABLE first operand also skips the
                    // check.
                    if (firstOperandType != operandType &&
                            firstOperandType != TermType.VARIABLE &&
                            !(operator == ExpressionOperator.CONTAINS && firstOperandType == TermType.SET))
                        throw buildOperatorException(operator, "type mismatch between operands");
                }
            }
        }

        EnumSet<TermType> outputTypes = operator.outputTypes();
        // With a single allowed output type, that type is the result, for example BOOLEAN for LT.
        // Otherwise the first operand's type is used, so ADD(VARIABLE, INTEGER) yields VARIABLE.
        if (outputTypes.size() == 1)
            _outputType = outputTypes .stream().findFirst().get();
        else
            _outputType = operands[0].outputType();
    }

    // -----------------------------------------------------------------------------------------------------------------
    // private members
    // -----------------------------------------------------------------------------------------------------------------

    private final ExpressionOperator _operator;
    private final TermType _outputType;
}
