/*
 * Required --sqlText value, passed through exactly as typed, with no parsing or checking here.
 */
package io.fenradex.client.options;

import picocli.CommandLine;

public class SqlTextOption
{
    @CommandLine.Option(names = {"--sqlText"}, description = "The SQL text to execute", required = true)
    private String _sqlText;

    public String getSqlText()
    {
        return _sqlText;
    }
}
