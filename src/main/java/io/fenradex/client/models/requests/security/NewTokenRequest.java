/*
 * JSON body that combines a user id, auth code, signature and public key with an optional scheme.
 * It uses the same JSON names as AddKeyToChainRequest, plus userId.
 */
package io.fenradex.client.models.requests.security;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

public class NewTokenRequest {

    @JsonProperty("userId")
    private String _userId;

    @JsonProperty("authCode")
    private String _authCode;

    @JsonProperty("signature")
    private String _signature;

    /**
     * Written as "key" in the JSON.
     */
    @JsonProperty("key")
    private String _publicKey;

    /**
     * Left out of the JSON when null, while every other field is written even when null.
     */
    @JsonProperty("scheme")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String _scheme;

    /**
     * No-argument constructor for Jackson, which then sets the fields directly or through the
     * setters.
     */
    public NewTokenRequest() {
    }

    /**
     * Stores each argument as given, with no check for null or empty values.
     */
    public NewTokenRequest(String userId, String authCode, String signature, String publicKey, String scheme) {
        _userId = userId;
        _authCode = authCode;
        _signature = signature;
        _publicKey = publicKey;
        _scheme = scheme;
    }

    public String getUserId() {
        return _userId;
    }

    public String getAuthCode() {
        return _authCode;
    }

    public String getSignature() {
        return _signature;
    }

    public String getPublicKey() {
        return _publicKey;
    }

    public String getScheme() {
        return _scheme;
    }

    public void setUserId(String value) {
        _userId = value;
    }

    public void setAuthCode(String value) {
        _authCode = value;
    }

    public void setSignature(String value) {
        _signature = value;
    }

    public void setPublicKey(String value) {
        _publicKey = value;
    }

    public void setScheme(String value) {
        _scheme = value;
    }
}
