/*
 * Extends ApiRequest with a map of named parameters, kept by reference. It inherits getPayload, so
 * its entity holds only the headers.
 */
package io.fenradex.client.models.requests;

import java.util.Map;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

public class ApiRequestParams extends ApiRequest {
    
    private final Map<String, Object> _params;

    public ApiRequestParams(String path, HttpMethod method, HttpHeaders headers, Map<String, Object> parameters) {
        super(path, method, headers);
        _params = parameters;
    }

    public Map<String, Object> getParameters() {
        return _params;
    }
}
