/*
 * JSON body with a resource id, SQL text and an array of biscuit strings, field for field the same
 * as SqlDmlRequest.
 */
package io.fenradex.client.models.requests.sql;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SqlDqlRequest {

    @JsonProperty("resourceId")
    private String _resourceId;

    @JsonProperty("sqlText")
    private String _sqlText;

    @JsonProperty("biscuits")
    private String[] _biscuits;

    public SqlDqlRequest() {
    }

    /**
     * Stores the arguments as given, without copying the array or checking for null.
     */
    public SqlDqlRequest(String resourceId, String sqlText, String[] biscuits) {
        _resourceId = resourceId;
        _sqlText = sqlText;
        _biscuits = biscuits;
    }

    public String getResourceId() {
        return _resourceId;
    }

    public String getSqlText() {
        return _sqlText;
    }

    public String[] getBiscuits() {
        return _biscuits;
    }

    public void setResourceId(String value) {
        _resourceId = value;
    }

    public void setSqlText(String value) {
        _sqlText = value;
    }

    public void setBiscuits(String[] value) {
        _biscuits = value;
    }
}
