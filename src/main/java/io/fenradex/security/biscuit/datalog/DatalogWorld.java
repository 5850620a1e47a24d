/*
 * a mutable holder for the facts, rules, checks and policies of one request; buildWorldFromRequest
 * fills it and setAuthorizerFromWorld copies each of its lists into a biscuit authorizer, facts
 * first, then rules, checks and policies.
 */
package io.fenradex.security.biscuit.datalog;

import io.fenradex.security.biscuit.datalog.checks.DatalogCheck;
import io.fenradex.security.biscuit.datalog.facts.DatalogFact;
import io.fenradex.security.biscuit.datalog.policies.DatalogPolicy;
import io.fenradex.security.biscuit.datalog.rules.DatalogRule;

import java.util.ArrayList;
import java.util.List;

/**
 * class holding facts, rules, checks, and policies for a single request via a biscuit token
 */
public class DatalogWorld {

    private final List<DatalogFact> _facts = new ArrayList<>();
    private final List<DatalogRule> _rules = new ArrayList<>();
    private final List<DatalogCheck> _checks = new ArrayList<>();
    /**
     * a non-empty policy list makes setAuthorizerFromWorld throw when the authorizer already has a
     * policy.
     */
    private final List<DatalogPolicy> _policies = new ArrayList<>();

    /**
     * the getters return the live lists, not copies, so callers fill the world by adding to them.
     */
    public List<DatalogFact> facts() {
        return _facts;
    }

    public List<DatalogRule> rules() {
        return _rules;
    }

    public List<DatalogCheck> checks() {
        return _checks;
    }

    public List<DatalogPolicy> policies() {
        return _policies;
    }
}
