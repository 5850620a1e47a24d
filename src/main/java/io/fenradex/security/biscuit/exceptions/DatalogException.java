/*
 * Checked exception for datalog language and term problems, exposing the error code publicly.
 */
package io.fenradex.security.biscuit.exceptions;

public class DatalogException extends BaseBiscuitException {
    public final DatalogError errorCode;

    public DatalogException(final DatalogError errorCode, final Object... args) {
        super(errorCode, args);
        this.errorCode = errorCode;
    }
}
