/*
 * Builds an ALLOW policy holding a single check rule whose body is one authorized fact for the
 * given operation and resource, with no expression.
 */
package io.fenradex.security.biscuit.datalog.policies;

import io.fenradex.security.biscuit.datalog.predicates.AuthorizedPredicate;
import io.fenradex.security.biscuit.datalog.predicates.CheckRuleHeadPredicate;
import io.fenradex.security.biscuit.datalog.rules.DatalogRule;
import io.fenradex.security.biscuit.datalog.terms.TermString;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RequestAuthorizedPolicy extends DatalogPolicy {

    private static final PolicyType TYPE = PolicyType.ALLOW;

    public RequestAuthorizedPolicy(String operationId, String resourceId) {
        super(TYPE, buildPolicy(operationId, resourceId));
    }

    /**
     * Both terms are string constants rather than variables, so the rule matches only an
     * authorized fact with exactly these two values; the outer list is fixed-size.
     */
    static List<DatalogRule> buildPolicy(String operationId, String resourceId) {
        return Arrays.asList(new DatalogRule(
                    new CheckRuleHeadPredicate(),
                    Arrays.asList(new AuthorizedPredicate(new TermString(operationId), new TermString(resourceId))),
                    new ArrayList<>()
        ));
    }
}
