/*
 * Sends SQL text to the server through three picocli method subcommands: dql for queries, dml for
 * data changes and ddl for schema changes. Each builds a request from the SQL text and biscuit
 * mixins, with a resource id for dql and dml. It then creates a fresh SqlApiService from the URL
 * and token held on the enclosing command, and on failure returns the exit code from
 * ErrorUtils.onApiError. Only the output step differs: dql honours a format option, dml always
 * prints JSON, and ddl prints a fixed success line.
 */
package io.fenradex.client.commands.sql;

import io.fenradex.client.models.requests.sql.SqlDdlRequest;
import io.fenradex.client.models.requests.sql.SqlDmlRequest;
import io.fenradex.client.models.requests.sql.SqlDqlRequest;
import io.fenradex.client.models.responses.ApiResponse;
import io.fenradex.client.models.responses.ApiResponseData;
import io.fenradex.client.models.responses.sql.SqlResponse;
import io.fenradex.client.options.AccessTokenOption;
import io.fenradex.client.options.BiscuitOption;
import io.fenradex.client.options.PrintFormatOption;
import io.fenradex.client.options.ResourceIdOption;
import io.fenradex.client.options.SqlTextOption;
import io.fenradex.client.options.UrlOption;
import io.fenradex.client.services.SqlApiService;
import io.fenradex.client.utils.ErrorUtils;
import io.fenradex.client.utils.JsonHelper;
import io.fenradex.client.utils.PrintUtils;

import picocli.CommandLine;
import picocli.CommandLine.Command;
import picocli.CommandLine.HelpCommand;
import picocli.CommandLine.Mixin;
import picocli.CommandLine.Model.CommandSpec;
import picocli.CommandLine.Spec;

@Command(name = SqlCommand.IDENTIFIER, description = SqlCommand.DESCRIPTION, version = "0.0.2",
        subcommands = { HelpCommand.class, })
public class SqlCommand {
    public static final String IDENTIFIER = "sql";
    public static final String DESCRIPTION = "Perform SQL commands.";

    private static final class CommandIds {
        public static final String DQL = "dql";
        public static final String DML = "dml";
        public static final String DDL = "ddl";
    }

    @Mixin
    private UrlOption _url;

    @Mixin
    private AccessTokenOption _accessToken;

    // Injected by picocli. Its command line is handed to ResourceIdOption.getResourceId.
    @Spec
    CommandSpec spec;

    @Command(name = CommandIds.DQL, description = "Execute queries.")
    public Integer dql(@CommandLine.Mixin ResourceIdOption resourceIdOption, @CommandLine.Mixin SqlTextOption sqlTextOption,
                       @CommandLine.Mixin BiscuitOption biscuitOption, @CommandLine.Mixin PrintFormatOption printOption)
                                                                                                                         throws Exception {
        // The resource id is resolved first and goes into the request along with the SQL text and
        // the biscuits.
        String resourceId = resourceIdOption.getResourceId(spec.commandLine());
        SqlDqlRequest request = new SqlDqlRequest(resourceId, sqlTextOption.getSqlText(), biscuitOption.getBiscuits());

        SqlApiService api = getApi();
        ApiResponseData<SqlResponse[]> response = api.dql(request);

        if (!response.isSuccess()) {
            return ErrorUtils.onApiError(CommandIds.DQL, response);
        }

        // Results are printed in the format chosen by this subcommand's own PrintFormatOption
        // mixin.
        PrintUtils.print(response.getSuccess(), printOption.getFormat());
        return 0;
    }

    @Command(name = CommandIds.DML, description = "Modify data.")
    public Integer dml(@CommandLine.Mixin ResourceIdOption resourceIdOption, @CommandLine.Mixin SqlTextOption sqlTextOption,
                       @CommandLine.Mixin BiscuitOption biscuitOption) throws Exception {

        String resourceId = resourceIdOption.getResourceId(spec.commandLine());
        SqlDmlRequest request = new SqlDmlRequest(resourceId, sqlTextOption.getSqlText(), biscuitOption.getBiscuits());

        SqlApiService api = getApi();
        ApiResponseData<SqlResponse[]> response = api.dml(request);

        if (!response.isSuccess()) {
            return ErrorUtils.onApiError(CommandIds.DML, response);
        }

        // dml has no format option, so the response array is always printed through JsonHelper.
        JsonHelper.print(response.getSuccess());
        return 0;
    }

    @Command(name = CommandIds.DDL, description = "Configure resources.")
    public Integer ddl(@CommandLine.Mixin ResourceIdOption resourceIdOption, @CommandLine.Mixin SqlTextOption sqlTextOption,
                       @CommandLine.Mixin BiscuitOption biscuitOption) throws Exception {

        // The DDL request carries only the SQL text and the biscuits.
        SqlDdlRequest request = new SqlDdlRequest(sqlTextOption.getSqlText(), biscuitOption.getBiscuits());

        SqlApiService api = getApi();
        // The DDL call returns a plain ApiResponse with no payload, so only success is reported.
        ApiResponse response = api.ddl(request);
        if (!response.isSuccess()) {
            return ErrorUtils.onApiError(CommandIds.DDL, response);
        }

        System.out.println("Success");
        return 0;
    }

    // Built anew for each subcommand from the enclosing command's URL and access token options.
    private SqlApiService getApi() {
        return new SqlApiService(_url.getUrl(), _accessToken.getAccessToken());
    }
}
