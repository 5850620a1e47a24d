/*
 * Required schema and table identifiers given as separate options; both are returned as typed,
 * with no case change or validation here.
 */
package io.fenradex.client.options;

import picocli.CommandLine;

public class TableOption
{
    @CommandLine.Option(names = {"--schema"}, description = "The schema identifier", required = true)
    private String _schema;

    @CommandLine.Option(names = {"--table"}, description = "The table identifier", required = true)
    private String _table;

    public String getSchema()
    {
        return _schema;
    }

    public String getTable()
    {
        return _table;
    }
}
