/*
 * Jackson target for the error body that ApiResponse parses, holding type, title, detail and
 * instance strings.
 */
package io.fenradex.client.models.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON properties are skipped, so extra fields in an error body don't make parsing fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorResponse {
    
    @JsonProperty("type")
    private String _type;

    @JsonProperty("title")
    private String _title;

    /**
     * Read from the JSON property "detail", which ApiResponse.printError shows after "Details:".
     */
    @JsonProperty("detail")
    private String _details;

    @JsonProperty("instance")
    private String _instance;
    
    public String getType() {
        return _type;
    }

    public String getTitle() {
        return _title;
    }

    public String getDetails() {
        return _details;
    }

    public String getInstance() {
        return _instance;
    }

    public void setType(String value) {
        _type = value;
    }

    public void setTitle(String value) {
        _title = value;
    }

    public void setDetails(String value) {
        _details = value;
    }

    public void setInstance(String value) {
        _instance = value;
    }
}
