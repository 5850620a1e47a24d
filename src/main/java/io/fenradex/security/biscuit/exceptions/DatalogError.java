/*
 * Error codes for building or reading datalog terms, facts and expressions. Each template's %s
 * count fixes how many arguments the thrower supplies. FACT_TERM_TYPE_VARIABLE takes none.
 */
package io.fenradex.security.biscuit.exceptions;

public enum DatalogError implements ErrorEnum {
    LANGUAGE_ERROR("Datalog language error encountered for %s - %s"),
    FACT_TERM_TYPE_VARIABLE("Facts cannot have variable terms"),
    FACT_TERM_TYPE_INVALID("Fact term type invalid - (expected=%s, actual=%s)"),
    TERM_PARSE_FAILED("The term '%s' cannot be parsed - %s"),
    EXPRESSION_ERROR("Invalid expression [%s] - %s"),
    CONVERSION_UNIMPLEMENTED("'%s' conversion has not been implemented"),
    /**
     * Needs three arguments: the predicate, then the expected and actual term counts.
     */
    KNOWN_PREDICATE_TERM_COUNT_INVALID("Unable to parse known predicate (%s) - term count doesn't match (expected=%s, actual=%s)"),
    UNKNOWN_PREDICATE_NAMESPACE("Unknown predicate namespace error - '%s' is not defined as a valid SxT predicate"),

    ;

    private final String _description;

    DatalogError(final String description) {
        _description = description;
    }

    public String description() {
        return _description;
    }
}
