/*
 * Error codes for facts that must not appear in a generated token.
 */
package io.fenradex.security.biscuit.exceptions;

public enum BiscuitValidationError implements ErrorEnum {
    /**
     * Takes two arguments, a fact kind and its predicate identifier, as BiscuitGenerator.generate
     * passes.
     */
    KNOWN_NON_BISCUIT_FACT_EXISTS("%s facts (%s) should not be specified in the biscuit"),
    UNKOWN_FACT_EXISTS("An unknown fact should not be specified in the biscuit")
    ;

    private final String _description;

    BiscuitValidationError(final String description) {
        _description = description;
    }

    public String description() {
        return _description;
    }
}
