/*
 * Required --userId value, returned exactly as given on the command line.
 */
package io.fenradex.client.options;

import picocli.CommandLine;

public class UserOption
{
    @CommandLine.Option(names = {"--userId"}, description = "The user identifier", required = true)
    private String _userId;

    public String getUserId()
    {
        return _userId;
    }
}
