/*
 * One keychain entry: Jackson fills the public key from the JSON member "key" and the scheme from
 * "scheme", so the Java names differ from the names in the payload.
 */
package io.fenradex.client.models.responses.security;

import com.fasterxml.jackson.annotation.JsonProperty;

public class KeyInfo
{
    @JsonProperty(value = "key")
    private String _publicKey;

    @JsonProperty(value = "scheme")
    private String _scheme;

    public String getPublicKey()
    {
        return _publicKey;
    }

    public String getScheme()
    {
        return _scheme;
    }

    public void setPublicKey(String value)
    {
        _publicKey = value;
    }

    public void setScheme(String value)
    {
        _scheme = value;
    }
}
