/*
 * Checked exception for token generation failures, exposing its error code so callers can branch
 * without reading the message.
 */
package io.fenradex.security.biscuit.exceptions;

public class BiscuitGenerationException extends BaseBiscuitException {
    public final BiscuitGenerationError errorCode;

    public BiscuitGenerationException(final BiscuitGenerationError errorCode, final Object... args) {
        super(errorCode, args);
        this.errorCode = errorCode;
    }
}
