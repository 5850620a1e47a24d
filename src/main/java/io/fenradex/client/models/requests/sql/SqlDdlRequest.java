/*
 * JSON body that holds SQL text and an array of biscuit strings, both serialized under their
 * @JsonProperty names.
 */
package io.fenradex.client.models.requests.sql;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SqlDdlRequest {

    @JsonProperty("sqlText")
    private String _sqlText;

    @JsonProperty("biscuits")
    private String[] _biscuits;

    public SqlDdlRequest() {
    }

    /**
     * The array is stored by reference, so later changes the caller makes to it show up in the
     * serialized body.
     */
    public SqlDdlRequest(String sqlText, String[] biscuits) {
        _sqlText = sqlText;
        _biscuits = biscuits;
    }

    public String getSqlText() {
        return _sqlText;
    }

    public String[] getBiscuits() {
        return _biscuits;
    }

    public void setSqlText(String value) {
        _sqlText = value;
    }

    public void setBiscuits(String[] value) {
        _biscuits = value;
    }
}
