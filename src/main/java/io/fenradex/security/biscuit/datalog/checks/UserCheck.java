/*
 * builds a check with one rule whose body is a single user predicate on the given user id, under
 * the check-rule head predicate, binding a biscuit to that user.
 */
package io.fenradex.security.biscuit.datalog.checks;

import io.fenradex.security.biscuit.datalog.predicates.CheckRuleHeadPredicate;
import io.fenradex.security.biscuit.datalog.predicates.DatalogPredicate;
import io.fenradex.security.biscuit.datalog.predicates.UserPredicate;
import io.fenradex.security.biscuit.datalog.rules.DatalogRule;
import io.fenradex.security.biscuit.datalog.terms.TermString;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * serves as a simplified way to generate a check that binds a biscuit to a specific user
 */
public class UserCheck extends DatalogCheck {

    public UserCheck(String userId) {
        super(buildCheck(userId));
    }

    /**
     * the id is wrapped as a string term, e.g. UserCheck("u1") yields one rule requiring a user
     * predicate with the string u1 and no expressions.
     */
    static List<DatalogRule> buildCheck(String userId) {
        List<DatalogPredicate> body = Arrays.asList(
                new UserPredicate(new TermString(userId))
        );
        return Arrays.asList(
                new DatalogRule(
                        new CheckRuleHeadPredicate(),
                        body,
                        new ArrayList<>()
                )
        );
    }
}
