/*
 * builds a check with one rule whose head is the check-rule head predicate and whose body is a
 * single smart contract predicate on the given address, so the check passes only if that body
 * matches in the authorizer.
 */
package io.fenradex.security.biscuit.datalog.checks;

import io.fenradex.security.biscuit.datalog.predicates.CheckRuleHeadPredicate;
import io.fenradex.security.biscuit.datalog.predicates.DatalogPredicate;
import io.fenradex.security.biscuit.datalog.predicates.SmartContractPredicate;
import io.fenradex.security.biscuit.datalog.rules.DatalogRule;
import io.fenradex.security.biscuit.datalog.terms.TermString;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * serves as a simplified way to generate a check that binds a biscuit to a specific smart contract
 */
public class SmartContractCheck extends DatalogCheck {

    public SmartContractCheck(String address) {
        super(buildCheck(address));
    }

    /**
     * the rule gets an empty expression list; Arrays.asList returns fixed-size lists, so rules
     * cannot be added to or removed from this check later.
     */
    static List<DatalogRule> buildCheck(String address) {
        List<DatalogPredicate> body = Arrays.asList(
                new SmartContractPredicate(new TermString(address))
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
