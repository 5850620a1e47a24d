/*
 * Required --url base address, returned exactly as given on the command line.
 */
package io.fenradex.client.options;

import picocli.CommandLine;

public class UrlOption
{
    @CommandLine.Option(names = {"--url"}, description = "The Space and Time base URL", required = true)
    private String _url;

    public String getUrl()
    {
        return _url;
    }
}
