/*
 * Holds an Ed25519 private and public key pair as Bouncy Castle parameter objects. Each key can be
 * read either as that object or as a Base64 string of its encoded bytes.
 */
package io.fenradex.client.models.data;

import io.fenradex.client.utils.Encoder;

import org.bouncycastle.crypto.params.Ed25519PrivateKeyParameters;
import org.bouncycastle.crypto.params.Ed25519PublicKeyParameters;

public class Ed25519KeyPair {

    private final Ed25519PrivateKeyParameters _privateKey;
    private final Ed25519PublicKeyParameters _publicKey;

    public Ed25519KeyPair(Ed25519PrivateKeyParameters privateKey, Ed25519PublicKeyParameters publicKey) {
        _privateKey = privateKey;
        _publicKey = publicKey;
    }

    public Ed25519PrivateKeyParameters privateKey() {
        return _privateKey;
    }

    /**
     * Takes the raw key bytes from getEncoded and passes them through the project's Encoder.Base64
     * helper. The string is rebuilt on each call rather than cached.
     */
    public String privateKeyBase64() {
        return Encoder.Base64.toString(_privateKey.getEncoded());
    }
    
    public Ed25519PublicKeyParameters publicKey() {
        return _publicKey;
    }

    public String publicKeyBase64() {
        return Encoder.Base64.toString(_publicKey.getEncoded());
    }

    /**
     * Writes both keys to standard output in Base64, the private one included. The public label
     * has two spaces so both values start in the same column.
     */
    public void print() {
        System.out.println("ED25519 KeyPair (base64)");
        System.out.println("Private key: " + privateKeyBase64());
        System.out.println("Public key:  " + publicKeyBase64());
    }
}
