/*
 * Scope option defaulting to RequestScope.ALL; a given value must name a RequestScope constant or
 * parsing fails.
 */
package io.fenradex.client.options;

import io.fenradex.client.models.data.RequestScope;

import picocli.CommandLine;

public class RequestScopeOption
{
    @CommandLine.Option(names = {"--scope"}, defaultValue = "ALL",
                        description = "Defines how to limit request scope. " +
                        "Valid options: [${COMPLETION-CANDIDATES}]")
    private RequestScope _scope = RequestScope.ALL;

    public RequestScope getScope()
    {
        return _scope;
    }
}
