/*
 * STAND-IN: the sign-in part of the stand-in API server (see StubServer). A plain stand-in for
 * a sign-in service: one-time codes, signatures checked against the key sent, tokens in memory.
 */
package io.fenradex.stubs;

import io.fenradex.client.models.Constants;
import io.fenradex.client.utils.Encoder;
import io.fenradex.stubs.StubServer.Call;
import io.fenradex.stubs.StubServer.Failure;
import io.fenradex.stubs.StubServer.Session;
import io.fenradex.stubs.StubServer.Subscription;
import io.fenradex.stubs.StubServer.User;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bouncycastle.crypto.params.Ed25519PublicKeyParameters;
import org.bouncycastle.crypto.signers.Ed25519Signer;
import org.web3j.crypto.Keys;
import org.web3j.crypto.Sign;
import org.web3j.utils.Numeric;

class SignInStub {
    private static final String ED25519 = "ed25519";

    private final StubServer _stub;
    private final Map<String, String[]> _codes = new HashMap<>(); // code -> { userId, joinCode }

    SignInStub(StubServer stub) {
        _stub = stub;
        stub.route("POST", "/v1/auth/code", true, this::code);
        stub.route("POST", "/v1/auth/token", true, this::token);
        stub.route("GET", "/v1/auth/idexists/", true, call -> String.valueOf(stub.users.containsKey(call.tail)));
        stub.route("POST", "/v1/auth/refresh", true, this::refresh);
        stub.route("POST", "/v1/auth/logout", false, call -> {
            stub.endSession(stub.sessions.get(call.bearer()));
            return null;
        });
        stub.route("GET", "/v1/auth/keys", false, this::keys);
        stub.route("POST", "/v1/auth/keys/code", false, call -> issueCode(call.userId, null));
        stub.route("POST", "/v1/auth/keys", false, this::addKey);
    }

    private Map<String, String> issueCode(String userId, String joinCode) {
        String code = UUID.randomUUID().toString();
        _codes.put(code, new String[] { userId, joinCode });
        return Map.of("authCode", code);
    }

    private Object code(Call call) {
        if (call.text("userId") == null) {
            throw new Failure(400, "userId is required");
        }
        return issueCode(call.text("userId"), call.text("joinCode"));
    }

    private Object token(Call call) {
        String userId = call.text("userId"), key = call.text("key"), scheme = scheme(call);
        String[] code = useCode(call, userId, scheme);
        User user = _stub.users.get(userId);

        if (user == null) {
            user = new User();
            if (code[1] != null) {
                SubscriptionStub.join(_stub, user, userId, code[1]);
            } else {
                user.subscription = new Subscription();
                user.subscription.roles.put(userId, "OWNER");
            }
            user.keys.put(key, scheme);
            _stub.users.put(userId, user);
        } else if (!user.keys.containsKey(key)) {
            throw new Failure(401, "the key is not in the user's key chain");
        }
        return StubServer.tokens(_stub.newSession(userId));
    }

    private Object refresh(Call call) {
        Session session = _stub.sessions.get(call.bearer());
        if (session == null || !session.refreshToken.equals(call.bearer())) {
            throw new Failure(401, "a live refresh token is required");
        }
        _stub.endSession(session);
        return StubServer.tokens(_stub.newSession(session.userId));
    }

    private Object keys(Call call) {
        List<Map<String, String>> keychain = _stub.users.get(call.userId).keys.entrySet().stream()
            .map(e -> Map.of("key", e.getKey(), "scheme", e.getValue())).toList();
        return Map.of("keychain", keychain);
    }

    private Object addKey(Call call) {
        String scheme = scheme(call);
        useCode(call, call.userId, scheme);
        _stub.users.get(call.userId).keys.put(call.text("key"), scheme);
        return null;
    }

    private static String scheme(Call call) {
        String scheme = call.text("scheme") == null ? ED25519 : call.text("scheme");
        if (!scheme.equals(ED25519) && !Constants.SCHEME_ETHEREUM.contains(scheme)) {
            throw new Failure(400, "unknown key scheme " + scheme);
        }
        return scheme;
    }

    /** Takes the one-time code of the call, which must be the user's and signed by the call's key. */
    private String[] useCode(Call call, String userId, String scheme) {
        String authCode = call.text("authCode");
        String[] code = authCode == null ? null : _codes.remove(authCode);
        if (code == null || !code[0].equals(userId)) {
            throw new Failure(401, "unknown auth code");
        }
        if (!verify(scheme, call.text("key"), call.text("signature"), authCode.getBytes(StandardCharsets.UTF_8))) {
            throw new Failure(401, "the signature does not match the key");
        }
        return code;
    }

    private static boolean verify(String scheme, String key, String signature, byte[] message) {
        try {
            byte[] sig = Numeric.hexStringToByteArray(signature);
            if (scheme.equals(ED25519)) {
                Ed25519Signer verifier = new Ed25519Signer();
                verifier.init(false, new Ed25519PublicKeyParameters(Encoder.Base64.toBytes(key)));
                verifier.update(message, 0, message.length);
                return verifier.verifySignature(sig);
            }
            var data = new Sign.SignatureData(sig[64], Arrays.copyOfRange(sig, 0, 32), Arrays.copyOfRange(sig, 32, 64));
            BigInteger publicKey = Sign.signedPrefixedMessageToKey(message, data);
            return Numeric.cleanHexPrefix(key).equalsIgnoreCase(Keys.getAddress(publicKey));
        } catch (Exception e) {
            return false;
        }
    }
}
