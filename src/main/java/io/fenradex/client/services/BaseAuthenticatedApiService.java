/*
 * Builds on the base service so that headers built through headers() also carry the stored access
 * token as a bearer credential.
 */
package io.fenradex.client.services;

import org.springframework.http.HttpHeaders;

public class BaseAuthenticatedApiService extends BaseApiService
{
    protected final String _accessToken;

    // --------------------------- CONSTRUCTOR ---------------------------

    public BaseAuthenticatedApiService(final String baseUrl, final String accessToken)
    {
        super(baseUrl);

        _accessToken = accessToken;
    }

    @Override
    protected HttpHeaders headers()
    {
        HttpHeaders headers = super.headers();

        // The token is added after the parent's headers, so subclasses that call super.headers()
        // keep it.
        headers.add("Authorization", "Bearer " + _accessToken);

        return headers;
    }
}
