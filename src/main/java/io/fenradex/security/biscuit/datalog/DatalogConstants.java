package io.fenradex.security.biscuit.datalog;

import java.time.format.DateTimeFormatter;

/**
 * hardcoded values that control or affect the generation of Datalog specific to the Space and Time system
 */
public class DatalogConstants {

    // namespace prefix for all symbols
    public static final String NAMESPACE_PREFIX = "sxt:";

    // prefix to identify a bytes term in biscuit
    public static final String BYTES_PREFIX = "hex:";
    // the name of the head predicate of any check rule (such as rules that state the biscuit is for a specific user)
    public static final String CHECK_RULE_HEAD_PREDICATE_NAME = "query";
    // formatter for java to use when converting date time values to ISO-8601 strings
    public static final DateTimeFormatter DATALOG_DATE_FORMAT = DateTimeFormatter.ISO_INSTANT;
    // a term denoting that any possible value can be used
    public static final String WILDCARD = "*";
}
