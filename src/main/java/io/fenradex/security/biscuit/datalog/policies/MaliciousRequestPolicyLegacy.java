/*
 * Builds the same three DENY check rules as MaliciousRequestPolicy, but names each fact through
 * GenericPredicate with the bare names "operation", "resource", "user" and "smartcontract",
 * without the DatalogConstants.NAMESPACE_PREFIX that the known predicate classes put in front.
 * Every rule pairs one single-variable predicate with a negated equality on that variable.
 */
package io.fenradex.security.biscuit.datalog.policies;

import io.fenradex.security.biscuit.datalog.expressions.DatalogExpression;
import io.fenradex.security.biscuit.datalog.expressions.ExpressionBinary;
import io.fenradex.security.biscuit.datalog.expressions.ExpressionOperator;
import io.fenradex.security.biscuit.datalog.expressions.ExpressionUnary;
import io.fenradex.security.biscuit.datalog.expressions.ExpressionValue;
import io.fenradex.security.biscuit.datalog.predicates.CheckRuleHeadPredicate;
import io.fenradex.security.biscuit.datalog.predicates.DatalogPredicate;
import io.fenradex.security.biscuit.datalog.predicates.GenericPredicate;
import io.fenradex.security.biscuit.datalog.rules.DatalogRule;
import io.fenradex.security.biscuit.datalog.terms.TermString;
import io.fenradex.security.biscuit.datalog.terms.TermVariable;
import io.fenradex.security.biscuit.exceptions.DatalogException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MaliciousRequestPolicyLegacy extends DatalogPolicy {

    private static final PolicyType TYPE = PolicyType.DENY;

    /**
     * Any failure while building the rules propagates before the superclass stores anything.
     */
    public MaliciousRequestPolicyLegacy(String userId, String address, String operationId, String resourceId) throws DatalogException {
        super(TYPE, buildPolicy(userId, address, operationId, resourceId));
    }

    /**
     * GenericPredicate's constructor refuses names starting with the namespace prefix, which is
     * one source of the DatalogException declared here. Each predicate's variable name equals the
     * one given to buildExpression, so the comparison sees the bound value.
     */
    static List<DatalogRule> buildPolicy(String userId, String address, String operationId, String resourceId) throws DatalogException {
        List<DatalogRule> policyRules = new ArrayList<>();

        policyRules.add(buildPolicyRule(new GenericPredicate("operation", Arrays.asList(new TermVariable("operation"))), buildExpression("operation", operationId)));
        policyRules.add(buildPolicyRule(new GenericPredicate("resource", Arrays.asList(new TermVariable("resource"))), buildExpression("resource", resourceId)));
        // userId takes priority; address is used, in a smartcontract rule, only when userId is
        // null, so three rules result either way.
        if (userId != null) {
            policyRules.add(buildPolicyRule(new GenericPredicate("user", Arrays.asList(new TermVariable("user"))), buildExpression("user", userId)));
        }
        else {
            policyRules.add(buildPolicyRule(new GenericPredicate("smartcontract", Arrays.asList(new TermVariable("smartcontract"))), buildExpression("smartcontract", address)));
        }

        return policyRules;
    }

    /**
     * Wraps one predicate and one expression under the zero-term check head, in fixed-size lists.
     */
    static DatalogRule buildPolicyRule(DatalogPredicate predicate, DatalogExpression expression) {
        return new DatalogRule(
                    new CheckRuleHeadPredicate(),
                    Arrays.asList(predicate),
                    Arrays.asList(expression)
                );
    }

    /**
     * Example: ("resource", "r7") gives !($resource == "r7"), built as NEGATE over PARENS over EQ
     * of the variable and the string constant.
     */
    static DatalogExpression buildExpression(String variableName, String expectedValue) throws DatalogException {
        TermVariable termVar = new TermVariable(variableName);
        TermString termValue = new TermString(expectedValue);

        DatalogExpression exprVariable = new ExpressionValue(termVar);
        DatalogExpression exprValue = new ExpressionValue(termValue);
        DatalogExpression exprVariableEqualsValue = new ExpressionBinary(ExpressionOperator.EQ, exprVariable, exprValue);
        DatalogExpression exprParens = new ExpressionUnary(ExpressionOperator.PARENS, exprVariableEqualsValue);
        return new ExpressionUnary(ExpressionOperator.NEGATE, exprParens);
    }
}
