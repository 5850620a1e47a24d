/*
 * Thin wrappers over the biscuit library's Ed25519 key types. They turn keys into hex strings and
 * back, so keys can be passed as command-line text.
 */
package io.fenradex.security.biscuit.keys;

import biscuit.format.schema.Schema;

import com.clevercloud.biscuit.crypto.KeyPair;
import com.clevercloud.biscuit.crypto.PublicKey;

/**
 * Creates, loads and prints the Ed25519 key pairs that sign biscuits. Keys are exchanged as hex
 * text.
 */
public class BiscuitKeyHelper {

    public static KeyPair createKeyPair() {
        // Returns a new random pair on each call.
        return new KeyPair();
    }

    public static KeyPair fromPrivateKey(final String privateKeyHex) {
        return new KeyPair(privateKeyHex);
    }

    public static String getPublicKey(final KeyPair keyPair) {
        return keyPair.public_key().toHex();
    }

    public static PublicKey createPublicKeyFromString(final String publicKeyHex) {
        // The algorithm is fixed to Ed25519, so a key of another algorithm cannot be loaded here.
        return new PublicKey(Schema.PublicKey.Algorithm.Ed25519, publicKeyHex);
    }

    public static void print(final KeyPair keyPair) {
        System.out.println("Biscuit KeyPair (hex)");
        System.out.println("Private key: " + keyPair.toHex());
        System.out.println("Public key:  " + getPublicKey(keyPair));
    }
}
