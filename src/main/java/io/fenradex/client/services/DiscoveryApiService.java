/*
 * Reads database catalog metadata (namespaces, tables, columns, indexes, primary keys and key
 * references) through authenticated GET calls. Each method builds a request from a fixed path in
 * Paths and the bearer headers from the parent. All but the namespace listing also pass a
 * parameter map, assembled with buildMap and entry and keyed by names in Params. The shared
 * _apiService decodes each reply into an array of the matching response type, wrapped in
 * ApiResponseData.
 */
package io.fenradex.client.services;

import io.fenradex.client.models.data.RequestScope;
import io.fenradex.client.models.requests.ApiRequest;
import io.fenradex.client.models.requests.ApiRequestParams;
import io.fenradex.client.models.responses.ApiResponseData;
import io.fenradex.client.models.responses.discover.KeyReferenceResponse;
import io.fenradex.client.models.responses.discover.NamespaceResponse;
import io.fenradex.client.models.responses.discover.TableColumnResponse;
import io.fenradex.client.models.responses.discover.TableIndexResponse;
import io.fenradex.client.models.responses.discover.TableResponse;

import java.util.Arrays;

import org.springframework.http.HttpMethod;

public class DiscoveryApiService extends BaseAuthenticatedApiService
{

    // --------------------------- CONSTRUCTOR ---------------------------

    public DiscoveryApiService(final String baseUrl, final String accessToken)
    {
        super(baseUrl, accessToken);
    }

    //region ---------------------------- SCHEMAS ----------------------------
    // Namespaces

    public ApiResponseData<NamespaceResponse[]> getSchemas() throws Exception
    {
        // This is the only discovery call with no parameter map, so it uses the plain ApiRequest
        // type rather than ApiRequestParams.
        return _apiService.execute(new ApiRequest(Paths.SCHEMA, HttpMethod.GET, headers()), NamespaceResponse[].class);
    }

    //endregion

    //region ---------------------------- TABLES ----------------------------
    // Namespace Tables

    public ApiResponseData<TableResponse[]> getTables(final RequestScope scope, final String schema)
        throws Exception
    {
        // Sends scope and namespace together. The schema argument travels under the key
        // "namespace", as Params.SCHEMA defines.
        return _apiService.execute(
            new ApiRequestParams(Paths.TABLE,
                HttpMethod.GET,
                headers(),
                buildMap(Arrays.asList(
                    entry(Params.SCOPE, scope),
                    entry(Params.SCHEMA, schema)
                ))
            ),
            TableResponse[].class
        );
    }

    //endregion

    //region --------------------------- COLUMNS ---------------------------

    public ApiResponseData<TableColumnResponse[]> getTableColumns(final String schema, final String table)
        throws Exception
    {
        // Columns, indexes and primary keys send the same namespace-and-table pair. They differ
        // only in path and decoded type.
        return _apiService.execute(
            new ApiRequestParams(Paths.TABLE_COLUMN,
                HttpMethod.GET,
                headers(),
                buildMap(Arrays.asList(
                    entry(Params.SCHEMA, schema),
                    entry(Params.TABLE, table)
                ))
            ),
            TableColumnResponse[].class
        );
    }

    //endregion

    //region ---------------------------- INDEXES ----------------------------

    public ApiResponseData<TableIndexResponse[]> getTableIndexes(final String schema, final String table)
        throws Exception
    {
        // Same parameters as getTableColumns, but the path is /v1/discover/table/index and the
        // reply decodes into TableIndexResponse entries.
        return _apiService.execute(
            new ApiRequestParams(Paths.TABLE_INDEX,
                HttpMethod.GET,
                headers(),
                buildMap(Arrays.asList(
                    entry(Params.SCHEMA, schema),
                    entry(Params.TABLE, table)
                ))
            ),
            TableIndexResponse[].class
        );
    }

    //endregion

    //region ------------------------- PRIMARY KEYS -------------------------

    public ApiResponseData<TableColumnResponse[]> getTablePrimaryKeys(final String schema, final String table)
        throws Exception
    {
        // Primary keys reuse TableColumnResponse[], so each key comes back shaped like a column
        // entry.
        return _apiService.execute(
            new ApiRequestParams(Paths.TABLE_PKEY,
                HttpMethod.GET,
                headers(),
                buildMap(Arrays.asList(
                    entry(Params.SCHEMA, schema),
                    entry(Params.TABLE, table)
                ))
            ),
            TableColumnResponse[].class
        );
    }

    //endregion

    //region ----------------------------- REFS ------------------------------

    public ApiResponseData<KeyReferenceResponse[]> getPrimaryKeyReferences(final String schema, final String table,
        final String column) throws Exception
    {
        // Reference lookups add a column parameter to the namespace and table, narrowing the
        // search to one column.
        return _apiService.execute(
            new ApiRequestParams(Paths.REF_PKEY,
                HttpMethod.GET,
                headers(),
                buildMap(Arrays.asList(
                    entry(Params.SCHEMA, schema),
                    entry(Params.TABLE, table),
                    entry(Params.COLUMN, column)
                ))
            ),
            KeyReferenceResponse[].class
        );
    }

    public ApiResponseData<KeyReferenceResponse[]> getForeignKeyReferences(final String schema, final String table,
        final String column) throws Exception
    {
        // Mirrors getPrimaryKeyReferences with the same three parameters. Only the path under
        // /refs differs.
        return _apiService.execute(
            new ApiRequestParams(Paths.REF_FKEY,
                HttpMethod.GET,
                headers(),
                buildMap(Arrays.asList(
                    entry(Params.SCHEMA, schema),
                    entry(Params.TABLE, table),
                    entry(Params.COLUMN, column)
                ))
            ),
            KeyReferenceResponse[].class
        );
    }

    //endregion

    private static final class Paths
    {
        /**
         * Every discovery path hangs off this prefix. For example, TABLE_COLUMN resolves to
         * /v1/discover/table/column.
         */
        public static final String BASE = "/v1/discover";
        public static final String SCHEMA = BASE + "/namespace";
        public static final String TABLE = BASE + "/table";
        public static final String TABLE_COLUMN = TABLE + "/column";
        public static final String TABLE_INDEX = TABLE + "/index";
        public static final String TABLE_PKEY = TABLE + "/primarykey";
        /**
         * REF_PKEY resolves to /v1/discover/refs/primarykey, which is distinct from TABLE_PKEY at
         * /v1/discover/table/primarykey despite the shared suffix.
         */
        public static final String REF_BASE = BASE + "/refs";
        public static final String REF_PKEY = REF_BASE + "/primarykey";
        public static final String REF_FKEY = REF_BASE + "/foreignkey";
    }

    private static final class Params {
        public static final String SCOPE = "scope";
        /**
         * The constant is named SCHEMA but its key value is "namespace". Every method's schema
         * argument is sent under that key.
         */
        public static final String SCHEMA = "namespace";
        public static final String TABLE = "table";
        public static final String COLUMN = "column";
    }
}
