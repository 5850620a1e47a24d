/*
 * Error codes for building a token. Each carries a format template whose %s placeholders set the
 * number of arguments a caller passes. SYMBOL_TABLE_OVERLAP and NOT_GENERATED take none.
 */
package io.fenradex.security.biscuit.exceptions;

public enum BiscuitGenerationError implements ErrorEnum {
    SYMBOL_TABLE_OVERLAP("Overlap in symbol tables discovered"),
    INVALID_OPERATION("Invalid operation - %s"),
    UNKNOWN_ERROR("Unknown error - %s"),
    NEED_INPUT("Cannot generate biscuit, missing required input - %s"),
    NOT_GENERATED("Biscuit has not been generated")
    ;

    private final String _description;

    BiscuitGenerationError(final String description) {
        _description = description;
    }

    public String description() {
        return _description;
    }
}
