/*
 * Fetches a page of the caller's SQL request history and prints it as JSON. The URL and access
 * token are options of the activity group itself, so they are given before the log subcommand. The
 * log method reads them from the group's mixin fields, builds an ActivityApiService and passes its
 * own filters and paging through unchanged. On failure it hands the response to ErrorUtils instead
 * of printing.
 */
package io.fenradex.client.commands.activity;

import io.fenradex.client.models.responses.activity.RequestLog;
import io.fenradex.client.options.AccessTokenOption;
import io.fenradex.client.options.PageOption;
import io.fenradex.client.options.UrlOption;
import io.fenradex.client.services.ActivityApiService;
import io.fenradex.client.utils.ErrorUtils;
import io.fenradex.client.utils.JsonHelper;

import java.sql.Timestamp;

import picocli.CommandLine;
import picocli.CommandLine.Command;
import picocli.CommandLine.HelpCommand;
import picocli.CommandLine.Mixin;
import picocli.CommandLine.Option;

@Command(name = ActivityCommand.IDENTIFIER, description = ActivityCommand.DESCRIPTION, version = "0.0.2",
        subcommands = { HelpCommand.class })
public class ActivityCommand {
    public static final String IDENTIFIER = "activity";
    public static final String DESCRIPTION = "Perform query activity commands.";

    private static final class CommandIds {
        public static final String LOG = "log";
    }

    // picocli fills these mixins from options placed before the subcommand name, e.g. security
    // activity --url U --accessToken T log.
    @Mixin
    private UrlOption _url;

    @Mixin
    private AccessTokenOption _accessToken;

    // Options left out arrive as null, or as false for --recent, and are forwarded as they are.
    // --from and --to must parse as java.sql.Timestamp text.
    @Command(name = CommandIds.LOG, description = "Get the history of the user's SQL requests.")
    public Integer getRequestLog(@CommandLine.Mixin PageOption page,
                                 @Option(names = { "--recent" }, description = "Only show recent query activity") boolean recent,
                                 @Option(names = { "--queryId" }, description = "The id of a single query") String queryId,
                                 @Option(names = { "--from" }, description = "The starting time (yyyy-mm-dd hh:mm:ss)") Timestamp from,
                                 @Option(names = { "--to" }, description = "The ending time (yyyy-mm-dd hh:mm:ss)") Timestamp to,
                                 @Option(names = { "--origin" }, description = "Where the queries originated") String origin)
                                                                                                                 throws Exception {
        var api = new ActivityApiService(_url.getUrl(), _accessToken.getAccessToken());
        var response = api.getRequestLog(page.getPageNo(), page.getPageSize(), page.getSortBy(), recent, queryId, from, to,
                origin);
        if (!response.isSuccess()) {
            return ErrorUtils.onApiError(CommandIds.LOG, response);
        }

        // The body is parsed as a JSON array of RequestLog before printing; it is not echoed raw.
        JsonHelper.print(JsonHelper.deserialize(response.getBody(), RequestLog[].class));
        return 0;
    }
}
