/*
 * Holds the auth code from a JSON response; Jackson binds the "authCode" key to the private field.
 */
package io.fenradex.client.models.responses.security;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AuthCodeResponse
{
    @JsonProperty(value = "authCode")
    private String _authCode;

    public String getAuthCode()
    {
        return _authCode;
    }

    public void setAuthCode(String value)
    {
        _authCode = value;
    }
}
