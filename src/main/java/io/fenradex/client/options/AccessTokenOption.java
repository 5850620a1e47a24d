/*
 * picocli fills the required --accessToken value into the private field, and the command line is
 * rejected without it.
 */
package io.fenradex.client.options;

import picocli.CommandLine;

public class AccessTokenOption
{
    @CommandLine.Option(names = {"--accessToken"}, description = "The access token", required = true)
    private String _token;

    public String getAccessToken()
    {
        return _token;
    }
}
