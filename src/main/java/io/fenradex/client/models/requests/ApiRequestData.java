/*
 * Extends ApiRequest with a typed body that is turned into JSON text when the payload is built.
 */
package io.fenradex.client.models.requests;

import io.fenradex.client.utils.JsonHelper;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

public class ApiRequestData<T> extends ApiRequest {
    
    private final T _body;

    public ApiRequestData(String path, HttpMethod method, HttpHeaders headers, T body) {
        super(path, method, headers);
        _body = body;
    }

    public T getBody() {
        return _body;
    }

    /**
     * Serialization runs on each call, not in the constructor, so any JsonHelper failure is thrown
     * from here.
     */
    @Override
    public HttpEntity<String> getPayload() throws Exception {
        return new HttpEntity<>(JsonHelper.serialize(_body), getHeaders());
    }
}
