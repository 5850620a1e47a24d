/*
 * holds the rules making up one check, as read and written by CheckConverter; the given list is
 * stored as is, not copied.
 */
package io.fenradex.security.biscuit.datalog.checks;

import io.fenradex.security.biscuit.datalog.rules.DatalogRule;

import java.util.List;

/**
 * representation of a native biscuit check
 */
public class DatalogCheck {
    private final List<DatalogRule> _rules;

    public DatalogCheck(List<DatalogRule> rules) {
        _rules = rules;
    }

    public List<DatalogRule> rules() {
        return _rules;
    }
}
