/*
 * Produces signatures over UTF-8 text with either an Ed25519 key through BouncyCastle or an
 * Ethereum key through web3j. validateScheme settles the scheme name, and tryCalculateSignature
 * then picks the signer from it. Every failure inside the Ed25519 and Ethereum helpers is rethrown
 * as SecurityException carrying only the original message.
 */
package io.fenradex.client.utils;

import io.fenradex.client.models.Constants;
import io.fenradex.client.models.data.Ed25519KeyPair;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.Signer;
import org.bouncycastle.crypto.generators.Ed25519KeyPairGenerator;
import org.bouncycastle.crypto.params.Ed25519KeyGenerationParameters;
import org.bouncycastle.crypto.params.Ed25519PrivateKeyParameters;
import org.bouncycastle.crypto.params.Ed25519PublicKeyParameters;
import org.bouncycastle.crypto.signers.Ed25519Signer;
import org.web3j.crypto.Credentials;
import org.web3j.crypto.Sign;
import org.web3j.utils.Numeric;

public class KeyUtils {

    public static class Ed25519 {

        /**
         * A null key means none was supplied, so a random pair is made instead of decoding one.
         */
        public static Ed25519KeyPair fromPrivateKey(String privateKey) throws SecurityException  {
            return
                (privateKey == null)
                ? newKeyPair()
                : loadKeyPair(privateKey);
        }

        public static Ed25519KeyPair newKeyPair() throws SecurityException {

            try {

                var srand = new SecureRandom();
                var generator = new Ed25519KeyPairGenerator();

                generator.init( new Ed25519KeyGenerationParameters(srand) );

                AsymmetricCipherKeyPair asymKeyPair = generator.generateKeyPair();

                Ed25519PrivateKeyParameters privateKey = (Ed25519PrivateKeyParameters) asymKeyPair.getPrivate();
                Ed25519PublicKeyParameters publicKey = (Ed25519PublicKeyParameters) asymKeyPair.getPublic();

                return new Ed25519KeyPair(privateKey, publicKey);

            } catch (Exception e) {
                throw new SecurityException("Unable to generate new ED25519 keypair - " + e.getMessage());
            }
        }

        public static Ed25519KeyPair loadKeyPair(String privateKeyBase64) throws SecurityException {

            try {

                // Text that does not decode, or decodes to a length BouncyCastle does not accept
                // as an Ed25519 private key, ends up in the catch below.
                byte[] privateKeyBytes = Encoder.Base64.toBytes(privateKeyBase64);

                Ed25519PrivateKeyParameters privateKey = new Ed25519PrivateKeyParameters(privateKeyBytes);
                // The public key is recomputed from the private key, so the Base64 text only needs
                // to carry the private half.
                Ed25519PublicKeyParameters publicKey = privateKey.generatePublicKey();

                return new Ed25519KeyPair(privateKey, publicKey);

            } catch (Exception e) {
                throw new SecurityException("Unable to load ED25519 keypair - " + e.getMessage());
            }
        }

        public static String generateSignature(byte[] message, Ed25519KeyPair keyPair) throws SecurityException {

            try {

                Signer signer = new Ed25519Signer();

                signer.init(true, keyPair.privateKey());                // init signer - for signing

                signer.update(message, 0, message.length);    // add the message

                byte[] signatureBytes = signer.generateSignature(); // calculate signature

                return Encoder.Hex.toString(signatureBytes);

            } catch (Exception e) {
                throw new SecurityException("Unable to generate ED25519 signature - " + e.getMessage());
            }
        }
    }

    public static class Ethereum {

        /**
         * Byte layout of the returned signature: r at offset 0, s at offset 32 and the one-byte
         * recovery value v at offset 64.
         */
        static final int R_START = 0, R_LEN = 32, S_START = 32, S_LEN = 32, V_START = 64, V_LEN = 1;
        static final int ETH_SIGNATURE_SIZE = R_LEN + S_LEN + V_LEN; // 65

        public static String generateSignature(byte[] message, String privateKey) throws SecurityException {

            try {

                // web3j reads the private key as hex text; a malformed value throws and is
                // rethrown as SecurityException.
                Credentials creds = Credentials.create(privateKey);

                // Signs with the standard Ethereum personal-message prefix rather than over the
                // raw bytes, so a verifier must apply the same prefix.
                Sign.SignatureData signatureData =
                    Sign.signPrefixedMessage(message, creds.getEcKeyPair());

                // Concatenates r, s and v into 32 + 32 + 1 = 65 bytes; only the first byte of v is
                // copied.
                byte[] signatureBytes = new byte[ETH_SIGNATURE_SIZE];
                System.arraycopy(signatureData.getR(), 0, signatureBytes, R_START, R_LEN);
                System.arraycopy(signatureData.getS(), 0, signatureBytes, S_START, S_LEN);
                System.arraycopy(signatureData.getV(), 0, signatureBytes, V_START, V_LEN);

                // Numeric.toHexString prefixes the hex with 0x, giving 2 + 130 = 132 characters
                // for the 65 bytes.
                return Numeric.toHexString(signatureBytes);

            } catch (Exception e) {
                throw new SecurityException("Unable to generate Ethereum wallet signature - " + e.getMessage());
            }
        }
    }

    public static String validateScheme(String scheme) {

        if ("ed25519".equals(scheme)) {
            return scheme; // nothing to do
        }

        // Null falls back to ed25519; any other name passes only if Constants.SCHEME_ETHEREUM
        // contains it, and otherwise the method returns null.
        if (scheme == null) {

            System.out.println("no scheme provided -> assuming \"ed25519\"");
            scheme = "ed25519";

        } else if (!Constants.SCHEME_ETHEREUM.contains(scheme)) {

            System.out.println("provided scheme (" + scheme + ") is invalid");
            return null;
        }

        return scheme;
    }

    public static String tryCalculateSignature(
        String scheme,
        String authCode,
        String privateKey

    ) throws Exception {

        // A null authCode throws NullPointerException here, before any key handling.
        byte[] authCodeBytes = authCode.getBytes(StandardCharsets.UTF_8);

        // Any scheme other than exactly ed25519, including null, takes the Ethereum path below, so
        // the scheme is expected to have passed validateScheme first.
        if ("ed25519".equals(scheme)) {

            Ed25519KeyPair keyPair = Ed25519.loadKeyPair(privateKey);

            return Ed25519.generateSignature(authCodeBytes, keyPair);
        }

        // if not Ed25519 then Ethereum
        return Ethereum.generateSignature(authCodeBytes, privateKey);
    }
}
