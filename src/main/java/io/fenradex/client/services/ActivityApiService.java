package io.fenradex.client.services;

import io.fenradex.client.models.requests.ApiRequestParams;
import io.fenradex.client.models.responses.ApiResponse;

import java.sql.Timestamp;
import java.util.Arrays;

import org.springframework.http.HttpMethod;

public class ActivityApiService extends BaseAuthenticatedApiService
{
    // --------------------------- CONSTRUCTOR ---------------------------

    public ActivityApiService(final String baseUrl, final String accessToken)
    {
        super(baseUrl, accessToken);
    }

    // -------------------------- PUBLIC METHODS --------------------------

    /**
     * Retrieve history of queries that have been submitted by this user
     *
     * @param pageNo current page number
     * @param pageSize count of rows per page
     * @param sortBy column code to sort by (defaults to EXEC_TIME)
     * @param isRecent if true then only show recent query activity
     * @param queryId (optional) filter single query using its id
     * @param from (optional) starting date/time
     * @param to (optional) ending date/time
     * @param origin (optional) where the query originated
     * @return a list of SXT log entries (see API documentation)
     * @throws Exception
     */
    public ApiResponse getRequestLog(final int pageNo, final int pageSize, String sortBy, final boolean isRecent,
        final String queryId, final Timestamp from, final Timestamp to, final String origin) throws Exception
    {
        // A null or blank sortBy falls back to EXEC_TIME, so the request always names a sort
        // column.
        if(sortBy == null || sortBy.isBlank())
        {
            sortBy = "EXEC_TIME";
        }

        // Bounds are sent as Timestamp.toString() text in the form yyyy-mm-dd hh:mm:ss.fffffffff.
        // A missing bound stays null instead of being formatted.
        String fromStr = from == null ? null : from.toString();
        String toStr = to == null ? null : to.toString();

        // The sort order is fixed to ASC. Callers can choose the sort column but not the
        // direction.
        return _apiService.execute(
            new ApiRequestParams(Paths.REQUEST_HISTORY,
                HttpMethod.GET,
                headers(),
                buildMap(Arrays.asList(
                    entry(Params.QUERYID, queryId),
                    entry(Params.FROM, fromStr),
                    entry(Params.TO, toStr),
                    entry(Params.ORIGIN, origin),
                    entry(Params.ISRECENT, isRecent),
                    entry(Params.PAGE_NO, pageNo),
                    entry(Params.PAGE_SIZE, pageSize),
                    entry(Params.SORT_ORDER, "ASC"),
                    entry(Params.SORT_BY, sortBy)
                ))
            )
        );
    }

    /**
     * REQUEST_HISTORY resolves to /v1/state/history.
     */
    private static final class Paths
    {
        public static final String BASE = "/v1/state";
        public static final String REQUEST_HISTORY = BASE + "/history";
    }

    /**
     * These are the query parameter names as sent, so changing a value changes the name the server
     * receives.
     */
    private static final class Params {
        public static final String PAGE_NO = "pageNo";
        public static final String PAGE_SIZE = "pageSize";
        public static final String SORT_ORDER = "sortOrder";
        public static final String SORT_BY = "sortBy";
        public static final String QUERYID = "queryId";
        public static final String FROM = "from";
        public static final String TO = "to";
        public static final String ORIGIN = "origin";
        public static final String ISRECENT = "isRecent";
    }
}
