/*
 * Wraps an HTTP status and the raw body text. For 4xx or 5xx statuses it parses the body into an
 * ErrorResponse while the object is being built.
 */
package io.fenradex.client.models.responses;

import io.fenradex.client.utils.JsonHelper;

import org.springframework.http.HttpStatus;

public class ApiResponse {

    private final HttpStatus _code;
    private final String _body;
    private final ErrorResponse _failure;

    public ApiResponse(HttpStatus code, String body) throws Exception {
        _code = code;
        _body = body;
        // Error parsing runs only for failures that have a non-null body. Any exception from
        // JsonHelper.deserialize escapes the constructor.
        if (isFailure() && _body != null) {
            _failure = JsonHelper.deserialize(body, ErrorResponse.class);
        }
        else {
            _failure = null;
        }
    }

    public HttpStatus getCode() {
        return _code;
    }

    public String getBody() {
        return _body;
    }

    public boolean isSuccess() {
        return _code.is2xxSuccessful();
    }

    /**
     * Statuses outside 2xx, 4xx and 5xx, such as 3xx, count as neither success nor failure.
     */
    public boolean isFailure() {
        return _code.is4xxClientError() || _code.is5xxServerError();
    }

    public ErrorResponse getFailure() {
        return _failure;
    }

    /**
     * A 404 gives "[404] Not Found", followed by the parsed detail if there is one. With no parsed
     * error but a body, it adds the raw body instead. With neither, only the status line is
     * returned.
     */
    public String printError() {
        String error = "[" + _code.value() + "] " + _code.getReasonPhrase();
        if (_failure != null) {
            error += "\nDetails: " + _failure.getDetails();
        }
        else if (_body != null) {
            error += "\nBody: " + _body;
        }
        return error;
    }
}
