/*
 * Zero-term predicate whose name comes from DatalogConstants; the policies here use it as the head
 * of each check rule, and the writer emits it with an empty term list.
 */
package io.fenradex.security.biscuit.datalog.predicates;

import io.fenradex.security.biscuit.datalog.DatalogConstants;

public class CheckRuleHeadPredicate extends KnownPredicate {

    public static final int TERM_COUNT = 0;
    public static final String IDENTIFIER = DatalogConstants.CHECK_RULE_HEAD_PREDICATE_NAME;

    public CheckRuleHeadPredicate() {
        super(IDENTIFIER);
    }

    @Override
    public int termCount() {
        return TERM_COUNT;
    }
}
