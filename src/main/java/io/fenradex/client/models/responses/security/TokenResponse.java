/*
 * Carries an access and refresh token pair with the expiry value for each, bound from JSON by the
 * @JsonProperty names. Callers read the tokens and their expiries through the getters, and print()
 * writes only the two token strings to standard output.
 */
package io.fenradex.client.models.responses.security;

import com.fasterxml.jackson.annotation.JsonProperty;

public class TokenResponse
{
    @JsonProperty(value = "accessToken")
    private String _accessToken;

    @JsonProperty(value = "refreshToken")
    private String _refreshToken;

    /**
     * Primitive long, so an expiry missing from the payload leaves 0 here rather than null; the
     * same holds for the refresh expiry below.
     */
    @JsonProperty(value = "accessTokenExpires")
    private long _accessTokenExpires;

    @JsonProperty(value = "refreshTokenExpires")
    private long _refreshTokenExpires;

    public String getAccessToken()
    {
        return _accessToken;
    }

    public String getRefreshToken()
    {
        return _refreshToken;
    }

    public long getAccessTokenExpires()
    {
        return _accessTokenExpires;
    }

    public long getRefreshTokenExpires()
    {
        return _refreshTokenExpires;
    }

    public void setAccessToken(String value)
    {
        _accessToken = value;
    }

    public void setRefreshToken(String value)
    {
        _refreshToken = value;
    }

    public void setAccessTokenExpires(long value)
    {
        _accessTokenExpires = value;
    }

    public void setRefreshTokenExpires(long value)
    {
        _refreshTokenExpires = value;
    }

    /**
     * Prints the two tokens on separate, aligned lines; the expiry fields are not printed.
     */
    public void print()
    {
        System.out.println("accessToken:  " + _accessToken);
        System.out.println("refreshToken: " + _refreshToken);
    }
}
