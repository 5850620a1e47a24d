/*
 * Error codes for failed authorization. Each holds a String.format template that
 * BaseBiscuitException fills with the exception's extra arguments, so callers must pass one
 * argument per %s. Too few arguments make String.format throw, and extra ones are ignored.
 */
package io.fenradex.security.biscuit.exceptions;

public enum BiscuitAuthorizationError implements ErrorEnum {
    UNAUTHORIZED("Biscuit authorization failed. Policy: '%s', Failed Checks: %s"),
    UNAUTHORIZED_COMPLEX("Complex biscuit authorization failed - %s"),
    INVALID_OPERATION("Invalid operation - %s"),
    NO_POLICY_SET("No matching policy found"),
    DATALOG_INVALID("Invalid datalog (%s) - %s"),
    BAD_RUN_LIMITS("Input run limits prevented authorization completion - %s"),
    INVALID_INPUT("Invalid input - %s")
    ;

    private final String _description;

    BiscuitAuthorizationError(final String description) {
        _description = description;
    }

    public String description() {
        return _description;
    }
}
