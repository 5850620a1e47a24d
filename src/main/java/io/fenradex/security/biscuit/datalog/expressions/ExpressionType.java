/*
 * Kinds of expression node. Each maps to one concrete class (ExpressionValue, ExpressionUnary,
 * ExpressionBinary) and to one branch of ExpressionConverter.Writer.
 */
package io.fenradex.security.biscuit.datalog.expressions;

public enum ExpressionType
{
    VALUE,
    UNARY,
    BINARY
}
