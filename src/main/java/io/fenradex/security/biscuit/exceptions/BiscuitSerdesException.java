/*
 * Checked exception for token serialization or deserialization failures; its public code names the
 * failing step.
 */
package io.fenradex.security.biscuit.exceptions;

public class BiscuitSerdesException extends BaseBiscuitException {
    public final BiscuitSerdesError errorCode;

    public BiscuitSerdesException(final BiscuitSerdesError errorCode, final Object... args) {
        super(errorCode, args);
        this.errorCode = errorCode;
    }
}
