package io.fenradex.client.services;

import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

/**
 * Base of every service: holds the client that sends requests to the base URL, and the helpers
 * that build headers and query parameters.
 */
public class BaseApiService
{
    protected final ApiService _apiService;

    // --------------------------- CONSTRUCTOR ---------------------------

    public BaseApiService(final String baseUrl)
    {
        _apiService = new ApiService(baseUrl);
    }

    // ------------------------- PROTECTED METHODS -------------------------

    protected HttpHeaders headers()
    {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.setAccept(List.of(MediaType.APPLICATION_JSON));

        return headers;
    }

    protected static Map.Entry<String, Object> entry(final String name, final Object value)
    {
        return new AbstractMap.SimpleEntry<>(name, value);
    }

    /**
     * Entries whose value is null are left out, so optional parameters are not sent.
     */
    protected static Map<String, Object> buildMap(final List<Map.Entry<String, Object>> entries)
    {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : entries)
        {
            if (e.getValue() != null)
            {
                map.put(e.getKey(), e.getValue());
            }
        }

        return map;
    }
}
