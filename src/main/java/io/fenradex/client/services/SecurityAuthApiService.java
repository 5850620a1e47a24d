/*
 * Wraps the auth endpoints that need an existing token: renewing tokens, ending the session, and
 * reading or extending the user's key chain. Each call sends the bearer headers from the parent.
 * addKeyToKeyChain takes an auth code, a signature, a public key and an auth type, and
 * getKeyChainAuthCode is the call here that returns an AuthCodeResponse.
 */
package io.fenradex.client.services;

import io.fenradex.client.models.requests.ApiRequest;
import io.fenradex.client.models.requests.ApiRequestData;
import io.fenradex.client.models.requests.security.AddKeyToChainRequest;
import io.fenradex.client.models.responses.ApiResponse;
import io.fenradex.client.models.responses.ApiResponseData;
import io.fenradex.client.models.responses.security.AuthCodeResponse;
import io.fenradex.client.models.responses.security.KeyChainResponse;
import io.fenradex.client.models.responses.security.TokenResponse;

import org.springframework.http.HttpMethod;

public class SecurityAuthApiService extends BaseAuthenticatedApiService
{
    // --------------------------- CONSTRUCTOR ---------------------------

    public SecurityAuthApiService(final String baseUrl, final String accessToken)
    {
        super(baseUrl, accessToken);
    }

    // -------------------------- PUBLIC METHODS --------------------------

    public ApiResponseData<TokenResponse> refreshTokens() throws Exception
    {
        // This is a POST with no body, so the bearer header is the only credential sent. The reply
        // decodes into a TokenResponse.
        return _apiService.execute(new ApiRequest(Paths.REFRESH, HttpMethod.POST, headers()), TokenResponse.class);
    }

    public ApiResponse logout() throws Exception
    {
        // No response type is passed, so the raw ApiResponse comes back undecoded.
        return _apiService.execute(new ApiRequest(Paths.LOGOUT, HttpMethod.POST, headers()));
    }

    //region ------------------------------ AUTH -------------------------------
    // Key Chain

    public ApiResponseData<KeyChainResponse> getKeyChain() throws Exception
    {
        return _apiService.execute(new ApiRequest(Paths.KEYCHAIN, HttpMethod.GET, headers()), KeyChainResponse.class);
    }

    public ApiResponseData<AuthCodeResponse> getKeyChainAuthCode() throws Exception
    {
        return _apiService.execute(
            new ApiRequest(Paths.KEYCHAIN_CODE, HttpMethod.POST, headers()), AuthCodeResponse.class);
    }

    public ApiResponse addKeyToKeyChain(final String authCode, final String signature, final String pubKey,
        final String authType)
        throws Exception
    {
        // Posts to the same KEYCHAIN path that getKeyChain reads with GET. The HTTP method alone
        // separates adding a key from reading the chain.
        return _apiService.execute(
            new ApiRequestData(Paths.KEYCHAIN,
                HttpMethod.POST,
                headers(),
                new AddKeyToChainRequest(authCode, signature, pubKey, authType)
            )
        );
    }

    //endregion

    private static final class Paths
    {
        public static final String BASE_AUTH = "/v1/auth";
        public static final String REFRESH = BASE_AUTH + "/refresh";
        public static final String LOGOUT = BASE_AUTH + "/logout";
        public static final String BASE_KEYCHAIN = BASE_AUTH + "/keys";
        /**
         * KEYCHAIN equals BASE_KEYCHAIN, which is /v1/auth/keys, and KEYCHAIN_CODE is
         * /v1/auth/keys/code.
         */
        public static final String KEYCHAIN = BASE_KEYCHAIN;
        public static final String KEYCHAIN_CODE = KEYCHAIN + "/code";
    }
}
