/*
 * Names three request scopes: PRIVATE, PUBLIC and ALL.
 */
package io.fenradex.client.models.data;

public enum RequestScope {

    PRIVATE,
    PUBLIC,
    ALL
}
