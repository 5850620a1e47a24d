/*
 * Builds a DENY policy out of check rules, each pairing one request fact with a test that the
 * fact's value is not the expected ID. buildPolicy creates the rules, buildPolicyRule puts each
 * predicate and expression under the check-rule head, and buildExpression makes the negated
 * comparison. The predicates come from the namespaced known predicate classes.
 */
package io.fenradex.security.biscuit.datalog.policies;

import io.fenradex.security.biscuit.datalog.expressions.DatalogExpression;
import io.fenradex.security.biscuit.datalog.expressions.ExpressionBinary;
import io.fenradex.security.biscuit.datalog.expressions.ExpressionOperator;
import io.fenradex.security.biscuit.datalog.expressions.ExpressionUnary;
import io.fenradex.security.biscuit.datalog.expressions.ExpressionValue;
import io.fenradex.security.biscuit.datalog.predicates.CheckRuleHeadPredicate;
import io.fenradex.security.biscuit.datalog.predicates.DatalogPredicate;
import io.fenradex.security.biscuit.datalog.predicates.OperationPredicate;
import io.fenradex.security.biscuit.datalog.predicates.ResourcePredicate;
import io.fenradex.security.biscuit.datalog.predicates.SmartContractPredicate;
import io.fenradex.security.biscuit.datalog.predicates.UserPredicate;
import io.fenradex.security.biscuit.datalog.rules.DatalogRule;
import io.fenradex.security.biscuit.datalog.terms.TermString;
import io.fenradex.security.biscuit.datalog.terms.TermVariable;
import io.fenradex.security.biscuit.exceptions.DatalogException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MaliciousRequestPolicy extends DatalogPolicy {

    private static final PolicyType TYPE = PolicyType.DENY;

    /**
     * buildPolicy runs inside the super call, so a DatalogException from it leaves no object
     * built.
     */
    public MaliciousRequestPolicy(String userId, String address, String operationId, String resourceId) throws DatalogException {
        super(TYPE, buildPolicy(userId, address, operationId, resourceId));
    }

    /**
     * Always returns three rules, in the order operation, resource, then user or smart contract.
     * Each predicate's variable name is the same string given to buildExpression, which is what
     * lets the expression test the value bound from that fact.
     */
    static List<DatalogRule> buildPolicy(String userId, String address, String operationId, String resourceId) throws DatalogException {
        List<DatalogRule> policyRules = new ArrayList<>();

        policyRules.add(buildPolicyRule(new OperationPredicate(new TermVariable("operation")), buildExpression("operation", operationId)));
        policyRules.add(buildPolicyRule(new ResourcePredicate(new TermVariable("resource")), buildExpression("resource", resourceId)));
        // A non-null userId wins and address is ignored; only when userId is null is the address
        // checked instead.
        if (userId != null) {
            policyRules.add(buildPolicyRule(new UserPredicate(new TermVariable("user")), buildExpression("user", userId)));
        }
        else {
            policyRules.add(buildPolicyRule(new SmartContractPredicate(new TermVariable("smartcontract")), buildExpression("smartcontract", address)));
        }

        return policyRules;
    }

    /**
     * One predicate and one expression per rule body; Arrays.asList makes both lists fixed-size.
     */
    static DatalogRule buildPolicyRule(DatalogPredicate predicate, DatalogExpression expression) {
        return new DatalogRule(
                    new CheckRuleHeadPredicate(),
                    Arrays.asList(predicate),
                    Arrays.asList(expression)
                );
    }

    /**
     * For ("operation", "op1") this yields NEGATE(PARENS(EQ($operation, "op1"))), that is
     * !($operation == "op1"), true only when the bound operation differs from op1.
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
