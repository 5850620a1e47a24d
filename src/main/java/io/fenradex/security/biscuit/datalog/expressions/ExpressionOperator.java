/*
 * Defines each operator by its arity, the term types its operands may have and the term types it
 * produces. ExpressionWithOperation reads these three facts when a node is built to reject invalid
 * operands and to pick the node's output type. The converters map each constant to and from the
 * library's op enums. When an output set has more than one member, as with PARENS or ADD, the node
 * takes its first operand's type, so STRING + STRING yields STRING.
 */
package io.fenradex.security.biscuit.datalog.expressions;

import io.fenradex.security.biscuit.datalog.terms.TermType;

import java.util.EnumSet;

import static io.fenradex.security.biscuit.datalog.expressions.ExpressionType.*;
import static io.fenradex.security.biscuit.datalog.expressions.TermTypeConstants.*;

public enum ExpressionOperator
{
    // unary
    PARENS      (UNARY,  ALL_TYPES,          ALL_TYPES),
    /**
     * Accepts only BOOLEAN operands and yields BOOLEAN.
     */
    NEGATE      (UNARY,  BOOLEAN,            BOOLEAN),
    /**
     * Accepts STRING, BYTES or SET and yields INTEGER whatever the operand type.
     */
    LENGTH      (UNARY,  HAS_LENGTH,         INTEGER),

    // binary - comparison
    LT          (BINARY, NUMERIC_COMPARISON, BOOLEAN),
    /**
     * The input set has two members, so both operands must share a type. INTEGER against DATE
     * fails with a type mismatch unless one side is VARIABLE.
     */
    GT          (BINARY, NUMERIC_COMPARISON, BOOLEAN),
    LTE         (BINARY, NUMERIC_COMPARISON, BOOLEAN),
    GTE         (BINARY, NUMERIC_COMPARISON, BOOLEAN),
    /**
     * ALL_BUT_BOOLEAN admits INTEGER, DATE, STRING, BYTES and SET, so EQ on two booleans fails
     * validation.
     */
    EQ          (BINARY, ALL_BUT_BOOLEAN,    BOOLEAN),

    // binary - string & set
    CONTAINS    (BINARY, ALL_TYPES,          BOOLEAN),
    /**
     * A single-member input set means both operands must already be STRING, so no separate
     * mismatch check is needed.
     */
    PREFIX      (BINARY, STRING,             BOOLEAN),
    SUFFIX      (BINARY, STRING,             BOOLEAN),
    REGEX       (BINARY, STRING,             BOOLEAN),

    // binary - math
    ADD         (BINARY, SUPPORTS_ADDITION,  SUPPORTS_ADDITION),
    /**
     * SUB, MUL and DIV accept only INTEGER, while ADD also accepts STRING.
     */
    SUB         (BINARY, INTEGER,            INTEGER),
    MUL         (BINARY, INTEGER,            INTEGER),
    DIV         (BINARY, INTEGER,            INTEGER),

    // binary - boolean
    AND         (BINARY, BOOLEAN,            BOOLEAN),
    /**
     * Like AND, operands must be BOOLEAN.
     */
    OR          (BINARY, BOOLEAN,            BOOLEAN),

    // binary - set
    INTERSECT   (BINARY, SET,                SET),
    /**
     * Set operators take and return SET.
     */
    UNION       (BINARY, SET,                SET);

    // -----------------------------------------------------------------------------------------------------------------
    // constructors
    // -----------------------------------------------------------------------------------------------------------------

    ExpressionOperator(
            ExpressionType type,
            EnumSet<TermType> inputTypes,
            EnumSet<TermType> outputTypes)
    {
        // Checked only when assertions are enabled with -ea. Every constant above passes UNARY or
        // BINARY.
        assert type != VALUE;

        _type = type;
        _inputTypes = inputTypes;
        _outputTypes = outputTypes;
    }

    // -----------------------------------------------------------------------------------------------------------------
    // public methods
    // -----------------------------------------------------------------------------------------------------------------

    public ExpressionType type()
    {
        return _type;
    }

    /**
     * Returns the shared EnumSet from TermTypeConstants itself. The same instance may back several
     * operators, so callers must not modify it.
     */
    public EnumSet<TermType> inputTypes()
    {
        return _inputTypes;
    }

    public EnumSet<TermType> outputTypes()
    {
        return _outputTypes;
    }

    // -----------------------------------------------------------------------------------------------------------------
    // private members
    // -----------------------------------------------------------------------------------------------------------------

    private final ExpressionType _type;
    private final EnumSet<TermType> _inputTypes;
    private final EnumSet<TermType> _outputTypes;
}
