/*
 * Wraps the "keychain" JSON array as a list of KeyInfo entries; the list stays null when the key
 * is absent.
 */
package io.fenradex.client.models.responses.security;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class KeyChainResponse
{
    @JsonProperty(value = "keychain")
    private List<KeyInfo> _keychain;

    public List<KeyInfo> getKeychain()
    {
        return _keychain;
    }

    public void setKeychain(List<KeyInfo> value)
    {
        _keychain = value;
    }
}
