/*
 * JSON body with a user id and an optional join code. The join code is left out of the output when
 * it is null.
 */
package io.fenradex.client.models.requests.security;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

public class AuthCodeRequest {

    @JsonProperty("userId")
    private String _userId;

    @JsonProperty("joinCode")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String _joinCode;

    public AuthCodeRequest() {
    }

    public AuthCodeRequest(String userId, String joinCode) {
        setUserId(userId);
        setJoinCode(joinCode);
    }

    String getUserId() {
        return _userId;
    }

    String getJoinCode() {
        return _joinCode;
    }
    
    void setUserId(String value) {
        _userId = value;
    }

    void setJoinCode(String value) {
        _joinCode = value;
    }
}
