/*
 * Sends SQL statements as authenticated POSTs, with one endpoint per statement class. dql and dml
 * decode their replies into SqlResponse arrays, while ddl returns the raw response. Each request
 * body is the caller's request object. The headers come from the overridden headers(), which adds
 * an origin tag on top of the bearer headers.
 */
package io.fenradex.client.services;

import io.fenradex.client.models.requests.ApiRequestData;
import io.fenradex.client.models.requests.sql.SqlDdlRequest;
import io.fenradex.client.models.requests.sql.SqlDmlRequest;
import io.fenradex.client.models.requests.sql.SqlDqlRequest;
import io.fenradex.client.models.responses.ApiResponse;
import io.fenradex.client.models.responses.ApiResponseData;
import io.fenradex.client.models.responses.sql.SqlResponse;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

public class SqlApiService extends BaseAuthenticatedApiService
{

    // --------------------------- CONSTRUCTOR ---------------------------

    public SqlApiService(final String baseUrl, final String accessToken)
    {
        super(baseUrl, accessToken);
    }


    public ApiResponseData<SqlResponse[]> dql(final SqlDqlRequest request) throws Exception
    {
        return _apiService.execute(new ApiRequestData(Paths.DQL, HttpMethod.POST, headers(), request),
            SqlResponse[].class);
    }

    public ApiResponseData<SqlResponse[]> dml(final SqlDmlRequest request) throws Exception
    {
        return _apiService.execute(new ApiRequestData(Paths.DML, HttpMethod.POST, headers(), request),
            SqlResponse[].class);
    }

    public ApiResponse ddl(final SqlDdlRequest request) throws Exception
    {
        // No response type is given, so DDL statements return the undecoded ApiResponse.
        return _apiService.execute(new ApiRequestData(Paths.DDL, HttpMethod.POST, headers(), request));
    }

    // ------------------------- OVERRIDING METHODS -------------------------

    @Override
    protected HttpHeaders headers()
    {
        HttpHeaders headers = super.headers();
        // super.headers() runs first so the Authorization bearer entry is kept. This line adds one
        // more header naming the client app on each SQL request.
        headers.add("originApp", "sxt-cli-java");

        return headers;
    }

    // -------------------------- INNER CLASSES --------------------------

    private static final class Paths
    {
        public static final String BASE = "/v1/sql";
        /**
         * The paths resolve to /v1/sql/dql, /v1/sql/dml and /v1/sql/ddl.
         */
        public static final String DQL = BASE + "/dql";
        public static final String DML = BASE + "/dml";
        public static final String DDL = BASE + "/ddl";
    }
}
