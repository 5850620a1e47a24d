/*
 * Enumerates the two policy kinds, each carrying a lowercase name read via predicateName(); the
 * converter switches on the constants themselves, not on these names.
 */
package io.fenradex.security.biscuit.datalog.policies;

public enum PolicyType {

    ALLOW("allow"),
    DENY("deny");

    private final String _predicateName;
    
    PolicyType(String predicateName) {
        _predicateName = predicateName;
    }

    public String predicateName() {
        return _predicateName;
    }
}
