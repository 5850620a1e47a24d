/*
 * Runs the auth commands end to end through Cli.run against the stub server from Cli.url, checking
 * exit codes and printed lines. Each test signs in a user id built from a random UUID, so tests do
 * not see each other's accounts or sessions. The Ethereum case derives its address from a fixed
 * private key with web3j.
 */
package io.fenradex.client;

import static io.fenradex.client.Cli.run;
import static io.fenradex.client.Cli.url;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.web3j.crypto.Credentials;

class AuthCommandsTest {
    private static final String ETH_PRIVATE_KEY = "4c0ab6625fdd4b97f9725e3f91fdaabefeb6d482746a4af40f53399132fc61c1";

    private static String newUser() {
        return "user-" + UUID.randomUUID();
    }

    @Test
    void keypairIsNewOrLoadedFromBase64() {
        Cli fresh = run("auth", "keypair");
        assertEquals(0, fresh.code);
        // Loading the printed private key must give back the same public key, while a second fresh
        // run must not repeat the private key.
        Cli loaded = run("auth", "keypair", "--privateKey", fresh.value("Private key:"));
        assertEquals(fresh.value("Public key:"), loaded.value("Public key:"));
        assertNotEquals(fresh.value("Private key:"), run("auth", "keypair").value("Private key:"));
    }

    @Test
    void loginRegistersANewUserWhoThenExists() throws Exception {
        String user = newUser();
        // Before login the user is unknown; a login without a join code is enough to register it.
        assertEquals("false", run("auth", "exists", "--url", url(), "--userId", user).lastLine());
        String[] session = Cli.login(user);
        assertEquals("true", run("auth", "exists", "--url", url(), "--userId", user).lastLine());

        // Signing in again with the same key is accepted and issues a new access token.
        Cli again = run("auth", "login", "--url", url(), "--userId", user, "--privateKey", session[2],
            "--publicKey", session[3], "--scheme", "ed25519");
        assertEquals(0, again.code);
        assertNotEquals(session[0], again.value("accessToken:"));
    }

    @Test
    void refreshReplacesTheTokens() throws Exception {
        String[] session = Cli.login(newUser());
        Cli refreshed = run("auth", "refresh", "--url", url(), "--refreshToken", session[1]);
        assertEquals(0, refreshed.code);
        assertEquals(0, run("auth", "keys", "--url", url(), "--accessToken", refreshed.value("accessToken:")).code);

        // The first refresh already used session[1], so sending it again must fail. The output
        // starts with the command label, followed by the status line.
        Cli reused = run("auth", "refresh", "--url", url(), "--refreshToken", session[1]);
        assertEquals(-1, reused.code);
        assertTrue(reused.out.startsWith("refresh failed\n[401] Unauthorized"), reused.out);
    }

    @Test
    void logoutEndsTheSession() throws Exception {
        String[] session = Cli.login(newUser());
        assertEquals("Success", run("auth", "logout", "--url", url(), "--accessToken", session[0]).lastLine());
        Cli keys = run("auth", "keys", "--url", url(), "--accessToken", session[0]);
        assertEquals(-1, keys.code);
        assertTrue(keys.out.contains("[401] Unauthorized"));
    }

    @Test
    void keysListTheUsersKey() throws Exception {
        String[] session = Cli.login(newUser());
        Cli keys = run("auth", "keys", "--url", url(), "--accessToken", session[0]);
        // Matches the spacing of the pretty-printed JSON key list.
        assertTrue(keys.out.contains("\"key\" : \"" + session[3] + "\""), keys.out);
        assertTrue(keys.out.contains("\"scheme\" : \"ed25519\""));
    }

    @Test
    void addedEd25519AndEthereumKeysCanLogIn() throws Exception {
        String user = newUser();
        String[] session = Cli.login(user);
        Cli second = run("auth", "keypair");
        // The Ethereum public key is its address, which web3j derives from the private key.
        String address = Credentials.create(ETH_PRIVATE_KEY).getAddress();

        assertEquals("Success", run("auth", "add-key", "--url", url(), "--accessToken", session[0],
            "--privateKey", second.value("Private key:"), "--publicKey", second.value("Public key:")).lastLine());
        // Added under the name ethereum, the same key later signs in under the name secp256k1, so
        // both names select one scheme.
        assertEquals("Success", run("auth", "add-key", "--url", url(), "--accessToken", session[0],
            "--privateKey", ETH_PRIVATE_KEY, "--publicKey", address, "--scheme", "ethereum").lastLine());

        assertEquals(0, run("auth", "login", "--url", url(), "--userId", user, "--privateKey", second.value("Private key:"),
            "--publicKey", second.value("Public key:")).code);
        assertEquals(0, run("auth", "login", "--url", url(), "--userId", user, "--privateKey", ETH_PRIVATE_KEY,
            "--publicKey", address, "--scheme", "secp256k1").code);
    }

    @Test
    void loginIsRefusedForAForeignKeyAndAnUnknownScheme() throws Exception {
        String user = newUser();
        String[] session = Cli.login(user);
        Cli other = run("auth", "keypair");

        Cli foreign = run("auth", "login", "--url", url(), "--userId", user, "--privateKey", other.value("Private key:"),
            "--publicKey", other.value("Public key:"));
        assertEquals(-1, foreign.code);
        assertTrue(foreign.out.contains("login failed\n[401] Unauthorized\nDetails: the key is not in the user's key chain"));

        // The public key is in the chain, but the signature comes from another private key, so the
        // server reports a signature mismatch rather than an unknown key.
        Cli forged = run("auth", "login", "--url", url(), "--userId", user, "--privateKey", other.value("Private key:"),
            "--publicKey", session[3]);
        assertTrue(forged.out.contains("Details: the signature does not match the key"));

        Cli scheme = run("auth", "login", "--url", url(), "--userId", user, "--privateKey", session[2],
            "--publicKey", session[3], "--scheme", "rsa");
        assertEquals(-1, scheme.code);
        // An unknown scheme is refused on the client before any request is made, and only the
        // message line is printed.
        assertEquals("provided scheme (rsa) is invalid", scheme.lastLine());
    }
}
