/*
 * Exposes schema discovery lookups as picocli method subcommands. Every subcommand follows the
 * same steps: it builds a fresh DiscoveryApiService from the URL and access token mixins held on
 * the enclosing command, and calls one endpoint. A failed response goes to ErrorUtils.onApiError
 * with the subcommand name to get the exit code. Otherwise the success payload is printed in the
 * format chosen by the format mixin, and the subcommand returns 0. The per-subcommand options only
 * narrow the query: scope and an optional schema for tables, schema and table for the rest, and a
 * required column for the two reference lookups.
 */
package io.fenradex.client.commands.discovery;

import io.fenradex.client.options.AccessTokenOption;
import io.fenradex.client.options.PrintFormatOption;
import io.fenradex.client.options.RequestScopeOption;
import io.fenradex.client.options.TableOption;
import io.fenradex.client.options.UrlOption;
import io.fenradex.client.services.DiscoveryApiService;
import io.fenradex.client.utils.ErrorUtils;
import io.fenradex.client.utils.PrintUtils;

import picocli.CommandLine;
import picocli.CommandLine.Command;
import picocli.CommandLine.HelpCommand;
import picocli.CommandLine.Mixin;
import picocli.CommandLine.Option;

@Command(name = DiscoverCommand.IDENTIFIER, description = DiscoverCommand.DESCRIPTION, version = "0.0.2",
        subcommands = { HelpCommand.class })
public class DiscoverCommand {
    public static final String IDENTIFIER = "discover";
    public static final String DESCRIPTION = "Perform resource discovery commands.";

    // Subcommand names, used both in the @Command annotations and as the label passed to
    // ErrorUtils.onApiError, so help text and error output name the same command.
    private final static class CommandIds {
        public static final String SCHEMA = "schema";
        public static final String TABLE = "table";
        public static final String COLUMN = "column";
        public static final String INDEX = "index";
        public static final String PKEY = "pk";
        public static final String REF_PKEY = "ref-pk";
        public static final String REF_FKEY = "ref-fk";
    }

    // These three mixins belong to the enclosing discover command. They are filled from options
    // given to it and shared by every subcommand method run on the same instance.
    @Mixin
    private UrlOption _url;

    @Mixin
    private AccessTokenOption _accessToken;

    @Mixin
    private PrintFormatOption _format;

    @Command(name = CommandIds.SCHEMA, description = "Get schemas.")
    public Integer getSchema() throws Exception {

        var api = getApi();
        var response = api.getSchemas();
        // Success is checked before getSuccess is read. On failure the exit code comes from
        // ErrorUtils rather than being fixed here.
        if (!response.isSuccess()) {
            return ErrorUtils.onApiError(CommandIds.SCHEMA, response);
        }

        PrintUtils.print(response.getSuccess(), _format.getFormat());
        return 0;
    }

    @Command(name = CommandIds.TABLE, description = "Get tables in a schema.")
    public Integer getTable(@CommandLine.Mixin RequestScopeOption scope,
                            @Option(names = { "--schema" },
                                    description = "The schema for limiting request scope") String schema)
                                                                                                                        throws Exception {
        var api = getApi();
        // --schema is optional and is passed through as null when omitted. The scope mixin
        // supplies the other filter.
        var response = api.getTables(scope.getScope(), schema);
        if (!response.isSuccess()) {
            return ErrorUtils.onApiError(CommandIds.TABLE, response);
        }

        PrintUtils.print(response.getSuccess(), _format.getFormat());
        return 0;
    }

    @Command(name = CommandIds.COLUMN, description = "Get columns of a table.")
    public Integer getTableColumns(@CommandLine.Mixin TableOption option) throws Exception {

        var api = getApi();
        // TableOption supplies both schema and table, and the index and primary-key lookups below
        // use the same pair.
        var response = api.getTableColumns(option.getSchema(), option.getTable());
        if (!response.isSuccess()) {
            return ErrorUtils.onApiError(CommandIds.COLUMN, response);
        }

        PrintUtils.print(response.getSuccess(), _format.getFormat());
        return 0;
    }

    @Command(name = CommandIds.INDEX, description = "Get indexes of a table.")
    public Integer getTableIndexes(@CommandLine.Mixin TableOption option) throws Exception {
        var api = getApi();
        var response = api.getTableIndexes(option.getSchema(), option.getTable());
        if (!response.isSuccess()) {
            return ErrorUtils.onApiError(CommandIds.INDEX, response);
        }

        PrintUtils.print(response.getSuccess(), _format.getFormat());
        return 0;
    }

    @Command(name = CommandIds.PKEY, description = "Get primary key(s) of a table.")
    public Integer getTablePrimaryKeys(@CommandLine.Mixin TableOption option) throws Exception {
        var api = getApi();
        var response = api.getTablePrimaryKeys(option.getSchema(), option.getTable());
        if (!response.isSuccess()) {
            return ErrorUtils.onApiError(CommandIds.PKEY, response);
        }

        PrintUtils.print(response.getSuccess(), _format.getFormat());
        return 0;
    }

    @Command(name = CommandIds.REF_PKEY, description = "Get primary key references of a given foreign key.")
    public Integer getRefsPrimaryKey(@CommandLine.Mixin TableOption option,
                                     @Option(names = { "--column" },
                                             description = "The foreign key column",
                                             required = true) String column) throws Exception {

        var api = getApi();
        // The required --column names the foreign key column whose primary key references are
        // requested. Picocli rejects the command before this method runs if the column is missing.
        var response = api.getPrimaryKeyReferences(option.getSchema(), option.getTable(), column);
        if (!response.isSuccess()) {
            return ErrorUtils.onApiError(CommandIds.REF_PKEY, response);
        }

        PrintUtils.print(response.getSuccess(), _format.getFormat());
        return 0;
    }

    @Command(name = CommandIds.REF_FKEY, description = "Get primary key references of a given foreign key.")
    public Integer getRefsForeignKey(@CommandLine.Mixin TableOption option,
                                     @Option(names = { "--column" },
                                             description = "The foreign key column",
                                             required = true) String column) throws Exception {

        var api = getApi();
        // Takes the same inputs as ref-pk but calls the foreign key reference endpoint instead.
        var response = api.getForeignKeyReferences(option.getSchema(), option.getTable(), column);
        if (!response.isSuccess()) {
            return ErrorUtils.onApiError(CommandIds.REF_FKEY, response);
        }

        PrintUtils.print(response.getSuccess(), _format.getFormat());
        return 0;
    }

    // A new service is made per call, reading the URL and token at that moment, so no service
    // instance is kept between subcommands.
    private DiscoveryApiService getApi() {
        return new DiscoveryApiService(_url.getUrl(), _accessToken.getAccessToken());
    }
}
