/*
 * Extends ApiResponse by parsing a 2xx body into the requested class. The result stays null for
 * any other status.
 */
package io.fenradex.client.models.responses;

import io.fenradex.client.utils.JsonHelper;

import org.springframework.http.HttpStatus;

public class ApiResponseData<T> extends ApiResponse {
    
    private final T _success;

    public ApiResponseData(HttpStatus code, String response, Class<T> clazz) throws Exception {
        super(code, response);
        // isSuccess can be used here because the superclass constructor has already set the
        // status.
        if (isSuccess()) {
            _success = JsonHelper.deserialize(response, clazz);
        }
        else {
            _success = null;
        }
    }

    public T getSuccess() {
        return _success;
    }
}
