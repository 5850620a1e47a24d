/*
 * Shared EnumSet groupings of term types that ExpressionOperator uses as operand and result
 * constraints. Several operators reference the same instances.
 */
package io.fenradex.security.biscuit.datalog.expressions;

import io.fenradex.security.biscuit.datalog.terms.TermType;

import java.util.EnumSet;

class TermTypeConstants
{
    public static final EnumSet<TermType> BOOLEAN = EnumSet.of(TermType.BOOLEAN);
    public static final EnumSet<TermType> INTEGER = EnumSet.of(TermType.INTEGER);
    public static final EnumSet<TermType> STRING = EnumSet.of(TermType.STRING);
    public static final EnumSet<TermType> SET = EnumSet.of(TermType.SET);

    /**
     * Types that LT, GT, LTE and GTE can order.
     */
    public static final EnumSet<TermType> NUMERIC_COMPARISON = EnumSet.of(
            TermType.INTEGER, TermType.DATE);

    public static final EnumSet<TermType> SUPPORTS_ADDITION = EnumSet.of(
            TermType.INTEGER, TermType.STRING);

    public static final EnumSet<TermType> HAS_LENGTH = EnumSet.of(
            TermType.STRING, TermType.BYTES, TermType.SET);

    /**
     * Yields INTEGER, DATE, STRING, BYTES and SET. Static fields initialize in textual order, so
     * this line must stay below the two sets it merges, or merge would receive null.
     */
    public static final EnumSet<TermType> ALL_BUT_BOOLEAN = merge(NUMERIC_COMPARISON, HAS_LENGTH);

    /**
     * Includes every TermType, BOOLEAN and VARIABLE among them.
     */
    public static final EnumSet<TermType> ALL_TYPES = EnumSet.allOf(TermType.class);

    static <T extends Enum<T>> EnumSet<T> merge(EnumSet<T> a, EnumSet<T> b)
    {
        // Copies the first set so neither input is modified. The EnumSet overload of copyOf also
        // accepts an empty set.
        EnumSet<T> union = EnumSet.copyOf(a);
        union.addAll(b);

        return union;
    }
}
