/*
 * Error codes for turning a token into or out of text. Every entry has one %s, so each is thrown
 * with a single detail string, such as a library error's text.
 */
package io.fenradex.security.biscuit.exceptions;

public enum BiscuitSerdesError implements ErrorEnum {
    SERIALIZATION_FAILED("Unable to serialize the biscuit - %s"),
    DESERIALIZATION_UNVERIFIED("Unable to deserialize biscuit without public key from provided string - %s"),
    DESERIALIZATION_VERIFIED("Unable to deserialize biscuit with public key from provided string - %s"),
    DESERIALIZATION_B64("Unable to deserialize biscuit as input string not base64 encoded - %s"),
    UNKNOWN_ERROR("Unknown error - %s")
    ;

    private final String _description;

    BiscuitSerdesError(final String description) {
        _description = description;
    }

    public String description() {
        return _description;
    }
}
