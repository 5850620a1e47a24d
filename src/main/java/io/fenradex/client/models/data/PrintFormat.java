/*
 * Names the two output formats, JSON or a table.
 */
package io.fenradex.client.models.data;

public enum PrintFormat {
    JSON,
    TABLE
}
