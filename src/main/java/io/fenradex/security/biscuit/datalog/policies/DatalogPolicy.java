/*
 * Pairs a policy kind with its rules, storing both exactly as passed; subclasses build the rules
 * and PolicyConverter.Writer turns the pair into a Biscuit Policy.
 */
package io.fenradex.security.biscuit.datalog.policies;

import io.fenradex.security.biscuit.datalog.rules.DatalogRule;

import java.util.List;

public class DatalogPolicy {

    private final PolicyType _type;
    private final List<DatalogRule> _rules;
    
    public DatalogPolicy(PolicyType type, List<DatalogRule> rules) {
        _type = type;
        _rules = rules;
    }

    public PolicyType type() {
        return _type;
    }

    public List<DatalogRule> rules() {
        return _rules;
    }
}
