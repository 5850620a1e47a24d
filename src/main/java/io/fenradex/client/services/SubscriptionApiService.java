package io.fenradex.client.services;

import io.fenradex.client.models.data.SubscriptionRole;
import io.fenradex.client.models.requests.ApiRequest;
import io.fenradex.client.models.requests.ApiRequestParams;
import io.fenradex.client.models.responses.ApiResponse;
import io.fenradex.client.models.responses.ApiResponseData;
import io.fenradex.client.models.responses.security.TokenResponse;
import io.fenradex.client.models.responses.subscription.SubscriptionInfoResponse;
import io.fenradex.client.models.responses.subscription.SubscriptionUsersResponse;

import java.util.Arrays;

import org.springframework.http.HttpMethod;

/**
 * No method here takes a subscription id. Requests carry only the bearer header plus user ids,
 * role names, a name or a join code.
 */
public class SubscriptionApiService extends BaseAuthenticatedApiService
{
    // --------------------------- CONSTRUCTOR ---------------------------

    public SubscriptionApiService(final String baseUrl, final String accessToken)
    {
        super(baseUrl, accessToken);
    }

    // -------------------------- PUBLIC METHODS --------------------------

    /**
     * Update the name of a subscription
     *
     * @param newName: new name to give to the subscription
     * @return OK or error
     * @throws Exception: API exception
     */
    public ApiResponse setName(final String newName) throws Exception
    {
        // This is the only PUT among these services. The new name is sent as the query parameter
        // subscriptionName.
        return _apiService.execute(
            new ApiRequestParams(Paths.NAME,
                HttpMethod.PUT,
                headers(),
                buildMap(Arrays.asList(
                    entry(Params.SUBSCRIPTION_NAME, newName)
                ))
            )
        );
    }

    /**
     * Change a user's role
     *
     * @param userId: targetted user ID
     * @param newRole: new role to assign
     * @return OK or error
     */
    public ApiResponse setUserRole(final String userId, final SubscriptionRole newRole) throws Exception
    {
        // userId goes in the path and the role goes as a query parameter by its enum name(). A
        // null newRole throws NullPointerException before any request is sent.
        return _apiService.execute(
            new ApiRequestParams(Paths.SET_ROLE + "/" + userId,
                HttpMethod.POST,
                headers(),
                buildMap(Arrays.asList(
                    entry(Params.ROLE, newRole.name())
                ))
            )
        );
    }

    /**
     * Remove a user
     *
     * @param userId: targetted user ID
     * @return OK or error
     */
    public ApiResponse removeUser(final String userId) throws Exception
    {
        // POST with no body or parameters; the target is chosen only by the path, for example
        // /v1/subscription/remove/u1.
        return _apiService.execute(
            new ApiRequest(Paths.REMOVE + "/" + userId, HttpMethod.POST, headers())
        );
    }

    /**
     * Create an invitation to join this subscription
     *
     * @param role role granted to new users via this invite
     * @return a join code
     * @throws Exception: API exception
     */
    public ApiResponse createInvite(final SubscriptionRole role) throws Exception
    {
        // A null role throws NullPointerException here. joinInvite uses the same INVITE path plus
        // "/" + joinCode, so create and join differ only by that suffix.
        return _apiService.execute(
            new ApiRequestParams(Paths.INVITE,
                HttpMethod.POST,
                headers(),
                buildMap(Arrays.asList(
                    entry(Params.ROLE, role.name())
                ))
            )
        );
    }

    /**
     * Join a subscription using a join code
     *
     * @param joinCode code from an invitation
     * @return an access token
     * @throws Exception: API exception
     */
    public ApiResponseData<TokenResponse> joinInvite(final String joinCode) throws Exception
    {
        // joinCode is appended directly to the path. For example, "abc" gives
        // /v1/subscription/invite/abc.
        return _apiService.execute(
            new ApiRequest(Paths.INVITE + "/" + joinCode, HttpMethod.POST, headers()),
            TokenResponse.class
        );
    }

    /**
     * Request information about a subscription
     *
     * @return information about the subscription
     * @throws Exception: API exception
     */
    public ApiResponseData<SubscriptionInfoResponse> getInfo() throws Exception
    {
        // A GET on BASE itself, /v1/subscription, returns the subscription info.
        return _apiService.execute(
            new ApiRequest(Paths.BASE, HttpMethod.GET, headers()),
            SubscriptionInfoResponse.class
        );
    }

    /**
     * Request list of users of a subscription
     *
     * @return a list of users associated with the subscription
     * @throws Exception: API exception
     */
    public ApiResponseData<SubscriptionUsersResponse> getUsers() throws Exception
    {
        return _apiService.execute(
            new ApiRequest(Paths.USERS, HttpMethod.GET, headers()),
            SubscriptionUsersResponse.class
        );
    }

    private static final class Paths {
        public static final String BASE = "/v1/subscription";
        public static final String NAME = BASE + "/name";
        public static final String SET_ROLE = BASE + "/setrole";
        public static final String REMOVE = BASE + "/remove";
        public static final String INVITE = BASE + "/invite";
        public static final String USERS = BASE + "/users";
    }

    private static final class Params
    {
        public static final String ROLE = "role";
        public static final String SUBSCRIPTION_NAME = "subscriptionName";
    }
}
