/*
 * Output format option; omitting --format gives JSON, and any other value must name a PrintFormat
 * constant.
 */
package io.fenradex.client.options;

import io.fenradex.client.models.data.PrintFormat;

import picocli.CommandLine;

public class PrintFormatOption
{
    @CommandLine.Option(names = {"--format"}, defaultValue = "JSON",
                        description = "Defines the format in which results should be printed. " +
                        "Valid options: [${COMPLETION-CANDIDATES}]")
    private PrintFormat _format = PrintFormat.JSON;

    public PrintFormat getFormat()
    {
        return _format;
    }
}
