/*
 * Describes one HTTP call by path, method and headers, and builds the Spring HttpEntity to send.
 * Subclasses add either a JSON body or a parameter map.
 */
package io.fenradex.client.models.requests;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

public class ApiRequest {

    private final String _path;
    private final HttpMethod _method;
    private final HttpHeaders _headers;

    public ApiRequest(String path, HttpMethod method, HttpHeaders headers) {
        _path = path;
        _method = method;
        _headers = headers;
    }

    public String getPath() {
        return _path;
    }

    public HttpMethod getMethod() {
        return _method;
    }

    public HttpHeaders getHeaders() {
        return _headers;
    }

    /**
     * The base request has no body, so the entity carries only the headers. ApiRequestData
     * overrides this to add a serialized body.
     */
    public HttpEntity<String> getPayload() throws Exception {
        return new HttpEntity<>(_headers);
    }
}
