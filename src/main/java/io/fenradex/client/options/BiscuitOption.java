/*
 * Optional comma-separated list of biscuits; with arity 0.. the option may be given empty, and the
 * field stays null when it is omitted.
 */
package io.fenradex.client.options;

import picocli.CommandLine;

public class BiscuitOption
{
    @CommandLine.Option(names = "--biscuits", arity = "0..", split = ",", description = "The biscuits needed to authorize the request", required = false)
    private String[] _biscuits;

    public String[] getBiscuits()
    {
        return _biscuits;
    }
}
