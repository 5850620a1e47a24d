/*
 * Wraps a RestTemplate bound to one base URL. send builds the target URI from the base, the
 * request's path and any query parameters. It then exchanges the request's method and payload and
 * reads the body as a String. The two execute methods wrap the status and body, and the second
 * also carries the class the body should map to.
 */
package io.fenradex.client.services;

import io.fenradex.client.models.requests.ApiRequest;
import io.fenradex.client.models.requests.ApiRequestParams;
import io.fenradex.client.models.responses.ApiResponse;
import io.fenradex.client.models.responses.ApiResponseData;

import java.net.URI;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.JdkClientHttpRequestFactory;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * Sends an ApiRequest to the base URL and wraps the answer. 4xx and 5xx answers come back as
 * responses, not exceptions, so that callers report them through ErrorUtils.
 */
public class ApiService
{
    private final String _baseUrl;
    private final RestTemplate _restTemplate = new RestTemplate(new JdkClientHttpRequestFactory());

    // --------------------------- CONSTRUCTOR ---------------------------

    public ApiService(final String baseUrl)
    {
        _baseUrl = baseUrl;
        // hasError answers false for every status, so RestTemplate never throws on a 4xx or 5xx.
        // Failures below HTTP, such as a refused connection, still throw.
        _restTemplate.setErrorHandler(response -> false);
    }

    // -------------------------- PUBLIC METHODS --------------------------

    public ApiResponse execute(final ApiRequest request) throws Exception
    {
        ResponseEntity<String> response = send(request);
        // HttpStatus.valueOf throws for a code the enum lacks, e.g. 299.
        return new ApiResponse(HttpStatus.valueOf(response.getStatusCode().value()), response.getBody());
    }

    public <T> ApiResponseData<T> execute(final ApiRequest request, final Class<T> clazz) throws Exception
    {
        ResponseEntity<String> response = send(request);
        return new ApiResponseData<>(HttpStatus.valueOf(response.getStatusCode().value()), response.getBody(), clazz);
    }

    // -------------------------- PRIVATE METHODS --------------------------

    private ResponseEntity<String> send(final ApiRequest request) throws Exception
    {
        UriComponentsBuilder uri = UriComponentsBuilder.fromUriString(_baseUrl + request.getPath());
        if (request instanceof ApiRequestParams)
        {
            ((ApiRequestParams) request).getParameters().forEach(uri::queryParam);
        }
        // Encoding runs once all parameters are added, so values go in unencoded; e.g. a space in
        // a value becomes %20.
        URI target = uri.build().encode().toUri();

        return _restTemplate.exchange(target, request.getMethod(), request.getPayload(), String.class);
    }
}
