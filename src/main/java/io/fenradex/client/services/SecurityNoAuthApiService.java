package io.fenradex.client.services;

import io.fenradex.client.models.requests.ApiRequest;
import io.fenradex.client.models.requests.ApiRequestData;
import io.fenradex.client.models.requests.security.AuthCodeRequest;
import io.fenradex.client.models.requests.security.NewTokenRequest;
import io.fenradex.client.models.responses.ApiResponse;
import io.fenradex.client.models.responses.ApiResponseData;
import io.fenradex.client.models.responses.security.AuthCodeResponse;
import io.fenradex.client.models.responses.security.TokenResponse;
import io.fenradex.client.utils.ErrorUtils;
import io.fenradex.client.utils.KeyUtils;

import org.springframework.http.HttpMethod;

/**
 * Extends BaseApiService directly, so no Authorization header is sent. These calls can run before
 * any token exists.
 */
public class SecurityNoAuthApiService extends BaseApiService
{
    public SecurityNoAuthApiService(final String url)
    {
        super(url);
    }


    /**
     * Request an auth code for the specified key.
     *
     * @param userId user id of the account linked to this key.
     * @param joinCode (optional) join code from an invitation
     * @return an auth code object (see API docs for details)
     * @throws Exception
     */
    public ApiResponseData<AuthCodeResponse> getAuthCode(final String userId, final String joinCode) throws Exception
    {
        return _apiService.execute(
            new ApiRequestData(Paths.AUTH_CODE,
                HttpMethod.POST,
                headers(),
                new AuthCodeRequest(userId, joinCode)
            ),
            AuthCodeResponse.class
        );
    }

    /**
     * Requests an access token from the API.
     *
     * @return an access token object (see API docs for details)
     * @throws Exception
     */
    public ApiResponseData<TokenResponse> getAccessToken(
        final String userId, final String authCode, final String signature, final String pubKey, final String authType) throws Exception
    {
        return _apiService.execute(
            new ApiRequestData(Paths.TOKEN,
                HttpMethod.POST,
                headers(),
                new NewTokenRequest(userId, authCode, signature, pubKey, authType)
            ),
            TokenResponse.class
        );
    }

    /**
     * Checks if a user id exists with SXT.
     *
     * @param userId user id
     * @return true (exists) or false (does not exist)
     * @throws Exception
     */
    public boolean getUserIdExists(final String userId) throws Exception
    {
        // userId is appended directly to the path, and USER_CHECK ends in "/". For example, "abc"
        // gives /v1/auth/idexists/abc.
        ApiResponse response = _apiService.execute(
            new ApiRequest(Paths.USER_CHECK + userId, HttpMethod.GET, headers())
        );

        // parseBoolean returns true only for "true", ignoring case. Any other body, including null
        // or error text, reads as false.
        return Boolean.parseBoolean(response.getBody());
    }

    /**
     * Handy method that automates the various calls necessary to get an authorization code and exchange it for an auth
     * token.
     *
     * @param cmdId id of the calling command (used when reporting errors)
     * @param userId user id of the account linked to this key.
     * @param joinCode (optional) join code from an invitation
     * @param privateKey private key (used for signing the auth code)
     * @param publicKey public key (used to uniquely identify the key)
     * @param keyScheme scheme used when calculating the signature
     * @return an access token or null if failure
     * @throws Exception
     */
    public TokenResponse tryAuthenticate(final String cmdId, final String userId, final String joinCode,
        final String privateKey,
        final String publicKey,
        final String keyScheme) throws Exception
    {
        // Request auth code of key
        ApiResponseData<AuthCodeResponse> authCodeResponse = getAuthCode(userId, joinCode);
        // Each failed API step is reported through ErrorUtils with cmdId and then returns null.
        // Exceptions thrown by execute still propagate to the caller.
        if(!authCodeResponse.isSuccess())
        {
            ErrorUtils.onApiError(cmdId, authCodeResponse);

            return null;
        }

        // Get auth code and sign it for exchange
        String authCode = authCodeResponse.getSuccess().getAuthCode();
        // keyScheme picks the signing scheme here and is reused as authType in getAccessToken
        // below.
        String signature = KeyUtils.tryCalculateSignature(keyScheme, authCode, privateKey);
        // This null return makes no ErrorUtils call, unlike the two API failure paths.
        if(signature == null)
        {
            return null;
        }

        // Request token using the auth code & signature
        ApiResponseData<TokenResponse> tokenResponse = getAccessToken(userId, authCode, signature, publicKey, keyScheme);
        if(!tokenResponse.isSuccess())
        {
            ErrorUtils.onApiError(cmdId, tokenResponse);

            return null;
        }

        // getSuccess() is read only after isSuccess() has been checked, in both this place and the
        // auth code step.
        return tokenResponse.getSuccess();
    }

    private static final class Paths
    {
        public static final String BASE_AUTH = "/v1/auth";

        public static final String AUTH_CODE = BASE_AUTH + "/code";
        public static final String TOKEN = BASE_AUTH + "/token";
        public static final String USER_CHECK = BASE_AUTH + "/idexists/";
    }
}
