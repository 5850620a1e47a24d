/*
 * Required --refreshToken value, injected by picocli into the private field and returned
 * unchanged.
 */
package io.fenradex.client.options;

import picocli.CommandLine;

public class RefreshTokenOption
{
    @CommandLine.Option(names = {"--refreshToken"}, description = "The refresh token", required = true)
    private String _token;

    public String getRefreshToken()
    {
        return _token;
    }
}
