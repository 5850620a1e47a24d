/*
 * Implements the sign-in flow and key chain management of the client. Each method builds its own
 * service from the URL it receives: SecurityNoAuthApiService for login and exists, which run
 * before a session exists, and SecurityAuthApiService with a token for the rest. keypair builds no
 * service and makes no call. Every method returns 0 on success and -1 or the ErrorUtils code on
 * failure, and SecurityCli.main turns that value into the exit status.
 */
package io.fenradex.client.commands.auth;

import io.fenradex.client.options.AccessTokenOption;
import io.fenradex.client.options.KeyPairOption;
import io.fenradex.client.options.PrivateKeyOption;
import io.fenradex.client.options.RefreshTokenOption;
import io.fenradex.client.options.UrlOption;
import io.fenradex.client.options.UserOption;
import io.fenradex.client.services.SecurityAuthApiService;
import io.fenradex.client.services.SecurityNoAuthApiService;
import io.fenradex.client.utils.ErrorUtils;
import io.fenradex.client.utils.JsonHelper;
import io.fenradex.client.utils.KeyUtils;

import picocli.CommandLine;
import picocli.CommandLine.Command;
import picocli.CommandLine.HelpCommand;
import picocli.CommandLine.Option;

/**
 * Sign-in and key chain commands. Each subcommand takes its own URL, since keypair needs none.
 */
@Command(name = AuthCommand.IDENTIFIER, description = AuthCommand.DESCRIPTION, version = "0.0.2",
        subcommands = { HelpCommand.class })
public class AuthCommand {
    public static final String IDENTIFIER = "auth";
    public static final String DESCRIPTION = "Perform authentication commands.";

    // Each id is both a subcommand name and the label passed to error reporting. The tests see
    // that label at the start of the output, e.g. "refresh failed".
    private static final class CommandIds {
        public static final String KEYPAIR = "keypair";
        public static final String LOGIN = "login";
        public static final String EXISTS = "exists";
        public static final String REFRESH = "refresh";
        public static final String LOGOUT = "logout";
        public static final String KEYS = "keys";
        public static final String ADD_KEY = "add-key";
    }

    @Command(name = CommandIds.KEYPAIR, description = "Generate (or regenerate) an ED25519 user key pair.")
    public Integer keyPair(@CommandLine.Mixin PrivateKeyOption privateKey) {
        KeyUtils.Ed25519.fromPrivateKey(privateKey.getPrivateKey()).print();
        return 0;
    }

    @Command(name = CommandIds.LOGIN, description = "Log in with a user key, and print the tokens.")
    public Integer login(@CommandLine.Mixin UrlOption url, @CommandLine.Mixin UserOption user,
                         @CommandLine.Mixin KeyPairOption keyPair,
                         @Option(names = { "--joinCode" },
                                 description = "The join code of an invitation, for a new user") String joinCode)
                                                                                                          throws Exception {
        // validateScheme yields null for a name it does not accept. The tests then see "provided
        // scheme (rsa) is invalid" as the last line and exit code -1, while ethereum and secp256k1
        // both pass.
        String scheme = KeyUtils.validateScheme(keyPair.getScheme());
        if (scheme == null) {
            return -1;
        }

        // tryAuthenticate reports its own failures and returns null, so the null branch below only
        // sets the exit code. joinCode stays null for a user who signs in without an invitation.
        var tokens = new SecurityNoAuthApiService(url.getUrl()).tryAuthenticate(CommandIds.LOGIN, user.getUserId(),
                joinCode, keyPair.getPrivateKey(), keyPair.getPublicKey(), scheme);
        if (tokens == null) {
            return -1;
        }

        tokens.print();
        return 0;
    }

    @Command(name = CommandIds.EXISTS, description = "Check whether a user id exists.")
    public Integer exists(@CommandLine.Mixin UrlOption url, @CommandLine.Mixin UserOption user) throws Exception {
        System.out.println(new SecurityNoAuthApiService(url.getUrl()).getUserIdExists(user.getUserId()));
        return 0;
    }

    @Command(name = CommandIds.REFRESH, description = "Exchange a refresh token for new tokens.")
    public Integer refresh(@CommandLine.Mixin UrlOption url, @CommandLine.Mixin RefreshTokenOption refreshToken)
                                                                                                          throws Exception {
        // The refresh token takes the place of the access token as the service's credential. In
        // the tests, a refresh token that was already exchanged once is refused with 401.
        var response = new SecurityAuthApiService(url.getUrl(), refreshToken.getRefreshToken()).refreshTokens();
        if (!response.isSuccess()) {
            return ErrorUtils.onApiError(CommandIds.REFRESH, response);
        }

        response.getSuccess().print();
        return 0;
    }

    @Command(name = CommandIds.LOGOUT, description = "End the session of an access token.")
    public Integer logout(@CommandLine.Mixin UrlOption url, @CommandLine.Mixin AccessTokenOption accessToken)
                                                                                                          throws Exception {
        var response = new SecurityAuthApiService(url.getUrl(), accessToken.getAccessToken()).logout();
        if (!response.isSuccess()) {
            return ErrorUtils.onApiError(CommandIds.LOGOUT, response);
        }

        System.out.println("Success");
        return 0;
    }

    @Command(name = CommandIds.KEYS, description = "List the keys of the user's key chain.")
    public Integer keys(@CommandLine.Mixin UrlOption url, @CommandLine.Mixin AccessTokenOption accessToken)
                                                                                                          throws Exception {
        // The success body is printed as JSON; the tests find each key and its scheme there.
        var response = new SecurityAuthApiService(url.getUrl(), accessToken.getAccessToken()).getKeyChain();
        if (!response.isSuccess()) {
            return ErrorUtils.onApiError(CommandIds.KEYS, response);
        }

        JsonHelper.print(response.getSuccess());
        return 0;
    }

    @Command(name = CommandIds.ADD_KEY, description = "Add a key to the user's key chain.")
    public Integer addKey(@CommandLine.Mixin UrlOption url, @CommandLine.Mixin AccessTokenOption accessToken,
                          @CommandLine.Mixin KeyPairOption keyPair) throws Exception {
        String scheme = KeyUtils.validateScheme(keyPair.getScheme());
        if (scheme == null) {
            return -1;
        }

        // One service makes both calls, so the auth code is fetched and answered with the same
        // access token. The code is signed with the new key's private key under the chosen scheme.
        // The server then gets the code, that signature and the public key, which lets it check
        // that the two halves of the pair belong together before the key is added.
        var api = new SecurityAuthApiService(url.getUrl(), accessToken.getAccessToken());
        var code = api.getKeyChainAuthCode();
        if (!code.isSuccess()) {
            return ErrorUtils.onApiError(CommandIds.ADD_KEY, code);
        }

        String authCode = code.getSuccess().getAuthCode();
        String signature = KeyUtils.tryCalculateSignature(scheme, authCode, keyPair.getPrivateKey());
        var response = api.addKeyToKeyChain(authCode, signature, keyPair.getPublicKey(), scheme);
        if (!response.isSuccess()) {
            return ErrorUtils.onApiError(CommandIds.ADD_KEY, response);
        }

        System.out.println("Success");
        return 0;
    }
}
