/*
 * Returns a Biscuit key pair, newly created when the private key string is null and otherwise
 * rebuilt from it, and prints it through BiscuitKeyHelper when asked.
 */
package io.fenradex.client.utils;

import com.clevercloud.biscuit.crypto.KeyPair;

import io.fenradex.security.biscuit.keys.BiscuitKeyHelper;

public class BiscuitUtils {

    public static KeyPair getKeyPairOrNew(String privateKey, boolean print) {

        KeyPair keyPair;

        if (privateKey == null) {
            keyPair = BiscuitKeyHelper.createKeyPair();
        }
        else {
            keyPair = BiscuitKeyHelper.fromPrivateKey(privateKey);
        }

        if (print) {
            BiscuitKeyHelper.print(keyPair);
        }

        return keyPair;
    }
}
