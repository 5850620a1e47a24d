package io.fenradex.client.options;

import java.util.regex.Pattern;

import picocli.CommandLine;

public class ResourceIdOption
{
    /**
     * The first character must be a letter or underscore, and any letters, digits or underscores
     * may follow. A one-letter identifier is accepted.
     */
    private static final String VALID_RESOURCE_REGEX = "^[A-Z_][A-Z0-9_]*$";

    @CommandLine.Option(names = {"--resourceId"}, description = "The resource identifier (i.e. \"SCHEMA_NAME.TABLE_NAME\")", required = true)
    private String _resourceId;

    /**
     * Normalizes the value to "SCHEMA.TABLE" in upper case, so "orders" becomes "PUBLIC.ORDERS"
     * and "sales.orders" becomes "SALES.ORDERS".
     */
    public String getResourceId(CommandLine cli)
    {
        // Upper-casing comes before the check, so lowercase input passes the upper-case-only
        // regex. "a..b" splits into three parts and fails, and "." splits into none.
        String[] parts = _resourceId.toUpperCase().split("\\.");

        if ((parts.length == 0) || (parts.length > 2))
            throw new CommandLine.ParameterException(cli, "Invalid format for option '--resourceId'");

        String schemaName;
        String tableName;

        // A bare table name falls back to the PUBLIC schema
        if (parts.length == 1)
        {
            schemaName = "PUBLIC";
            tableName = parts[0];
        }

        else
        {
            schemaName = parts[0];
            tableName = parts[1];
        }

        if (!isValid(schemaName) || !isValid(tableName))
            throw new CommandLine.ParameterException(cli, "Invalid value for option '--resourceId': either schema or table identifier has invalid characters");

        return schemaName + "." + tableName;
    }

    private boolean isValid(String identifier)
    {
        return Pattern.matches(VALID_RESOURCE_REGEX, identifier);
    }
}
