/*
 * Checked exception for authorization failures that keeps its code public, so callers can branch
 * on it without parsing the message.
 */
package io.fenradex.security.biscuit.exceptions;

public class BiscuitAuthorizationException extends BaseBiscuitException {
    public final BiscuitAuthorizationError errorCode;

    public BiscuitAuthorizationException(final BiscuitAuthorizationError errorCode, final Object... args) {
        super(errorCode, args);
        this.errorCode = errorCode;
    }
}
