/*
 * Jackson-mapped request body that carries an auth code, a signature, a public key and an optional
 * scheme. The JSON names come from the @JsonProperty annotations, not from the field names.
 */
package io.fenradex.client.models.requests.security;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

public class AddKeyToChainRequest {

    @JsonProperty("authCode")
    private String _authCode;

    @JsonProperty("signature")
    private String _signature;

    /**
     * Serialized under the JSON name "key", not "publicKey".
     */
    @JsonProperty("key")
    private String _publicKey;

    /**
     * Left out of the JSON entirely when null, while the other three fields are written even when
     * null.
     */
    @JsonProperty("scheme")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String _scheme;

    /**
     * The empty constructor lets Jackson create the object and then fill it through the annotated
     * fields or the setters.
     */
    public AddKeyToChainRequest() {
    }

    public AddKeyToChainRequest(String authCode, String signature, String publicKey, String scheme) {
        _authCode = authCode;
        _signature = signature;
        _publicKey = publicKey;
        _scheme = scheme;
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
