/*
 * Checked exception raised when a token's content is rejected before generation; the code tells
 * which rule was broken.
 */
package io.fenradex.security.biscuit.exceptions;

public class BiscuitValidationException extends BaseBiscuitException {
    public final BiscuitValidationError errorCode;

    public BiscuitValidationException(final BiscuitValidationError errorCode, final Object... args) {
        super(errorCode, args);
        this.errorCode = errorCode;
    }
}
