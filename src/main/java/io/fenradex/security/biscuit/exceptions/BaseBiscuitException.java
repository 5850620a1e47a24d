/*
 * Base checked exception whose message is the error code's description template formatted with the
 * given arguments.
 */
package io.fenradex.security.biscuit.exceptions;

public abstract class BaseBiscuitException extends Exception {
    public BaseBiscuitException(final ErrorEnum errorCode, final Object... args) {
        super(String.format(errorCode.description(), args));
    }
}
