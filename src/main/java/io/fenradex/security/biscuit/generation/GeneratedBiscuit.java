/*
 * Holds the outcome of a generation: the signing key pair, the DatalogWorld it was built from and
 * the token, all fixed at construction. getBase64Encoded serializes the token to URL-safe base64
 * on each call and turns a serialization failure into BiscuitSerdesException.
 */
package io.fenradex.security.biscuit.generation;

import com.clevercloud.biscuit.crypto.KeyPair;
import com.clevercloud.biscuit.error.Error;
import com.clevercloud.biscuit.token.Biscuit;

import io.fenradex.security.biscuit.datalog.DatalogWorld;
import io.fenradex.security.biscuit.exceptions.BiscuitSerdesError;
import io.fenradex.security.biscuit.exceptions.BiscuitSerdesException;

public final class GeneratedBiscuit {
    private final KeyPair _keyPair;
    private final DatalogWorld _world;
    private final Biscuit _biscuit;

    /**
     * Package-private, so only generation code creates instances. The world is stored by reference
     * and is not copied.
     */
    GeneratedBiscuit(final KeyPair keyPair,
                     final DatalogWorld world,
                     final Biscuit biscuit) {
        _keyPair = keyPair;
        _world = world;
        _biscuit = biscuit;
    }

    public final KeyPair keyPair() {
        return _keyPair;
    }

    public final DatalogWorld world() {
        return _world;
    }

    public final Biscuit getToken() {
        return _biscuit;
    }

    public final String getBase64Encoded() throws BiscuitSerdesException {
        try {
            // Serializes again on every call; the result is not cached.
            return _biscuit.serialize_b64url();
        }
        catch (final Error.FormatError.SerializationError se) {
            throw new BiscuitSerdesException(BiscuitSerdesError.SERIALIZATION_FAILED, se.e);
        }
    }
}
