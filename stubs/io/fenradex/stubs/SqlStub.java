/*
 * STAND-IN: the SQL, discovery and query-history part of the stand-in API server (see
 * StubServer). It runs SQL on an in-memory H2 database, authorizes requests on keyed tables with
 * the project's own AuthorizerComplex, and logs every SQL request.
 */
package io.fenradex.stubs;

import com.clevercloud.biscuit.datalog.RunLimits;

import io.fenradex.security.biscuit.authorization.AuthorizerComplex;
import io.fenradex.security.biscuit.authorization.RequestFragment;
import io.fenradex.security.biscuit.authorization.RequestMetadata;
import io.fenradex.security.biscuit.authorization.RequestModelComplex;
import io.fenradex.security.biscuit.datalog.constants.SqlOperation;
import io.fenradex.security.biscuit.exceptions.BiscuitAuthorizationException;
import io.fenradex.stubs.StubServer.Call;
import io.fenradex.stubs.StubServer.Failure;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Timestamp;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SqlStub {
    private static final RunLimits LIMITS = new RunLimits(1000, 100, Duration.ofSeconds(1));
    private static final Pattern WITH = Pattern.compile("(?is)^(.*?)\\s+WITH\\s+\"([^\"]*)\"\\s*;?\\s*$");
    private static final Pattern DDL_TABLE =
        Pattern.compile("(?i)^\\s*(?:CREATE|ALTER|DROP)\\s+TABLE\\s+(?:IF\\s+(?:NOT\\s+)?EXISTS\\s+)?([A-Z_][\\w.]*)");
    /** The operations that each public access type lets pass without a biscuit, in order. */
    private static final List<SqlOperation> PUBLIC_OPERATIONS =
        List.of(SqlOperation.SELECT, SqlOperation.INSERT, SqlOperation.UPDATE, SqlOperation.MERGE, SqlOperation.DELETE);

    /** The fields of a history entry, as the client's RequestLog names them. */
    private static final List<String> LOG_FIELDS =
        List.of("queryId", "userId", "sqlText", "execTime", "runTime", "rowCount", "errorDetails", "origin");

    private interface SqlWork {
        Object run(Statement statement, Map<String, Object> log) throws Exception;
    }

    private final Connection _db;
    private final Map<String, String[]> _tableKeys = new HashMap<>(); // SCHEMA.TABLE -> { publicKey, accessType }
    private final List<Map<String, Object>> _history = new ArrayList<>();

    SqlStub(StubServer stub, String database) throws Exception {
        _db = DriverManager.getConnection("jdbc:h2:mem:" + database + ";DB_CLOSE_DELAY=-1");
        stub.route("POST", "/v1/sql/ddl", false, this::ddl);
        stub.route("POST", "/v1/sql/dml", false, call -> sql(call, call.text("resourceId"), (statement, log) -> {
            int count = statement.executeUpdate(call.text("sqlText"));
            log.put("rowCount", count);
            return List.of(Map.of("UPDATED", count));
        }));
        stub.route("POST", "/v1/sql/dql", false, call -> sql(call, call.text("resourceId"), (statement, log) -> {
            List<Map<String, Object>> rows = rows(statement.executeQuery(call.text("sqlText")));
            log.put("rowCount", rows.size());
            return rows;
        }));
        stub.route("GET", "/v1/state/history", false, this::history);

        String d = "/v1/discover";
        stub.route("GET", d + "/namespace", false, call -> rows(_db.getMetaData().getSchemas()).stream()
            .filter(r -> !r.get("TABLE_SCHEM").equals("INFORMATION_SCHEMA"))
            .map(r -> Map.of("namespace", r.get("TABLE_SCHEM"))).toList());
        stub.route("GET", d + "/table", false, this::tables);
        stub.route("GET", d + "/table/column", false, call -> columns(call, false));
        stub.route("GET", d + "/table/primarykey", false, call -> columns(call, true));
        stub.route("GET", d + "/table/index", false, this::indexes);
        stub.route("GET", d + "/refs/primarykey", false, call -> references(call, "FKCOLUMN_NAME",
            _db.getMetaData().getImportedKeys(null, name(call, "namespace"), name(call, "table"))));
        stub.route("GET", d + "/refs/foreignkey", false, call -> references(call, "PKCOLUMN_NAME",
            _db.getMetaData().getExportedKeys(null, name(call, "namespace"), name(call, "table"))));
    }

    //region SQL

    private Object ddl(Call call) throws Exception {
        String sql = call.text("sqlText");
        Matcher with = WITH.matcher(sql);
        Map<String, String> declared = new HashMap<>();
        if (with.matches()) {
            sql = with.group(1);
            for (String property : with.group(2).split(",")) {
                String[] kv = property.split("=", 2);
                declared.put(kv[0].trim(), kv.length > 1 ? kv[1].trim() : "");
            }
        }
        Matcher table = DDL_TABLE.matcher(sql);
        String resource = table.find() ? qualified(table.group(1)) : null;
        String[] key = declared.containsKey("public_key")
            ? new String[] { declared.get("public_key"), declared.getOrDefault("access_type", "permissioned") }
            : _tableKeys.get(resource);

        String statementSql = sql;
        return sql(call, resource, key, (statement, log) -> {
            statement.execute(statementSql);
            if (key != null) {
                _tableKeys.put(resource, key);
            } else if (operation(statementSql).equals(SqlOperation.DROP.Value)) {
                _tableKeys.remove(resource);
            }
            return null;
        });
    }

    private Object sql(Call call, String resourceId, SqlWork work) throws Exception {
        String resource = resourceId == null ? null : qualified(resourceId);
        return sql(call, resource, _tableKeys.get(resource), work);
    }

    /** Authorizes a request on a keyed table, runs it, and logs it. */
    private Object sql(Call call, String resource, String[] key, SqlWork work) throws Exception {
        String sql = call.text("sqlText");
        Map<String, Object> log = new LinkedHashMap<>();
        LOG_FIELDS.forEach(field -> log.put(field, null));
        long start = System.currentTimeMillis();
        log.put("queryId", UUID.randomUUID().toString());
        log.put("userId", call.userId);
        log.put("sqlText", sql);
        log.put("execTime", start);
        log.put("origin", call.exchange.getRequestHeaders().getFirst("originApp"));
        _history.add(log);
        try (Statement statement = _db.createStatement()) {
            if (key != null) {
                authorize(call, operation(sql), resource, key);
            }
            return work.run(statement, log);
        } catch (Exception e) {
            log.put("errorDetails", e.getMessage());
            throw e;
        } finally {
            log.put("runTime", System.currentTimeMillis() - start);
        }
    }

    private static void authorize(Call call, String operation, String resource, String[] key) {
        String accessType = key[1];
        int open = accessType.equals("public_read") ? 1 : accessType.equals("public_append") ? 2
            : accessType.equals("public_write") ? PUBLIC_OPERATIONS.size() : 0;
        if (PUBLIC_OPERATIONS.subList(0, open).stream().anyMatch(op -> op.Value.equals(operation))) {
            return;
        }

        List<String> biscuits = new ArrayList<>();
        call.body.path("biscuits").forEach(b -> biscuits.add(b.asText()));
        try {
            new AuthorizerComplex().setRunLimits(LIMITS).setBiscuits(biscuits.toArray(new String[0]))
                .setPublicKeyMap(Map.of(resource.toLowerCase(), key[0]))
                .setRequestModel(new RequestModelComplex(new RequestMetadata(call.userId, null),
                    List.of(new RequestFragment(operation, resource))))
                .authorize();
        } catch (BiscuitAuthorizationException e) {
            throw new Failure(403, operation + " on " + resource + " refused: " + e.getMessage());
        }
    }

    /** The SqlOperation value of the statement's first keyword, or that keyword itself. */
    private static String operation(String sql) {
        String keyword = sql.trim().split("\\s+")[0].toUpperCase();
        for (SqlOperation operation : SqlOperation.values()) {
            if (operation.name().equals(keyword)) {
                return operation.Value;
            }
        }
        return keyword.toLowerCase();
    }

    private static String qualified(String resource) {
        String upper = resource.toUpperCase();
        return upper.contains(".") ? upper : "PUBLIC." + upper;
    }

    private static List<Map<String, Object>> rows(ResultSet resultSet) throws Exception {
        List<Map<String, Object>> rows = new ArrayList<>();
        ResultSetMetaData meta = resultSet.getMetaData();
        while (resultSet.next()) {
            Map<String, Object> row = new LinkedHashMap<>();
            for (int i = 1; i <= meta.getColumnCount(); i++) {
                Object value = resultSet.getObject(i);
                row.put(meta.getColumnLabel(i),
                    value == null || value instanceof Number || value instanceof Boolean ? value : value.toString());
            }
            rows.add(row);
        }
        resultSet.close();
        return rows;
    }

    //endregion

    //region Discovery

    private static String name(Call call, String parameter) {
        String value = call.query.get(parameter);
        return value == null ? null : value.toUpperCase();
    }

    private Object tables(Call call) throws Exception {
        String scope = call.query.getOrDefault("scope", "ALL");
        List<Map<String, Object>> tables = new ArrayList<>();
        for (Map<String, Object> row : rows(_db.getMetaData().getTables(null, name(call, "namespace"), "%", null))) {
            String resource = row.get("TABLE_SCHEM") + "." + row.get("TABLE_NAME");
            String[] key = _tableKeys.getOrDefault(resource, new String[2]);
            boolean isPublic = key[1] != null && key[1].startsWith("public_");
            if (row.get("TABLE_SCHEM").equals("INFORMATION_SCHEMA")
                || scope.equals("PUBLIC") && !isPublic || scope.equals("PRIVATE") && isPublic) {
                continue;
            }
            Map<String, Object> table = new LinkedHashMap<>();
            table.put("namespace", row.get("TABLE_SCHEM"));
            table.put("table", row.get("TABLE_NAME"));
            table.put("publicKey", key[0]);
            table.put("accessType", key[1]);
            tables.add(table);
        }
        return tables;
    }

    private Object columns(Call call, boolean primaryKeysOnly) throws Exception {
        String schema = name(call, "namespace"), table = name(call, "table");
        Map<Object, Object> keySequence = new HashMap<>();
        for (Map<String, Object> key : rows(_db.getMetaData().getPrimaryKeys(null, schema, table))) {
            keySequence.put(key.get("COLUMN_NAME"), key.get("KEY_SEQ"));
        }
        List<Map<String, Object>> columns = new ArrayList<>();
        for (Map<String, Object> row : rows(_db.getMetaData().getColumns(null, schema, table, "%"))) {
            if (primaryKeysOnly && !keySequence.containsKey(row.get("COLUMN_NAME"))) {
                continue;
            }
            Map<String, Object> column = new LinkedHashMap<>();
            column.put("namespace", schema);
            column.put("table", table);
            column.put("column", row.get("COLUMN_NAME"));
            column.put("position", row.get("ORDINAL_POSITION"));
            column.put("nullable", !Integer.valueOf(0).equals(row.get("NULLABLE")));
            column.put("radix", row.get("NUM_PREC_RADIX"));
            column.put("autoGenerate", "YES".equals(row.get("IS_GENERATEDCOLUMN")));
            column.put("autoIncrement", "YES".equals(row.get("IS_AUTOINCREMENT")));
            column.put("dataType", row.get("TYPE_NAME"));
            column.put("defaultValue", row.get("COLUMN_DEF"));
            column.put("columnSize", row.get("COLUMN_SIZE"));
            column.put("primaryKeySequence", keySequence.getOrDefault(row.get("COLUMN_NAME"), 0));
            column.put("maxBytes", row.get("CHAR_OCTET_LENGTH"));
            columns.add(column);
        }
        return columns;
    }

    private Object indexes(Call call) throws Exception {
        String schema = name(call, "namespace"), table = name(call, "table");
        Map<Object, Map<String, Object>> indexes = new LinkedHashMap<>();
        for (Map<String, Object> row : rows(_db.getMetaData().getIndexInfo(null, schema, table, false, false))) {
            Map<String, Object> index = indexes.get(row.get("INDEX_NAME"));
            if (index == null) {
                index = new LinkedHashMap<>();
                index.put("namespace", schema);
                index.put("table", table);
                index.put("index", row.get("INDEX_NAME"));
                index.put("nonUnique", row.get("NON_UNIQUE"));
                index.put("collation", row.get("ASC_OR_DESC"));
                index.put("indexType", row.get("TYPE"));
                indexes.put(row.get("INDEX_NAME"), index);
            }
            index.merge("columns", row.get("COLUMN_NAME"), (a, b) -> a + "," + b);
            index.merge("positions", row.get("ORDINAL_POSITION"), (a, b) -> a + "," + b);
        }
        return indexes.values();
    }

    /** The key references of one column: its side is named by columnField, the rows by H2. */
    private Object references(Call call, String columnField, ResultSet keys) throws Exception {
        List<Map<String, Object>> references = new ArrayList<>();
        for (Map<String, Object> row : rows(keys)) {
            if (!row.get(columnField).equals(name(call, "column"))) {
                continue;
            }
            boolean unique = rows(_db.getMetaData().getIndexInfo(null, (String) row.get("FKTABLE_SCHEM"),
                (String) row.get("FKTABLE_NAME"), true, false)).stream()
                .anyMatch(index -> index.get("COLUMN_NAME").equals(row.get("FKCOLUMN_NAME")));
            Map<String, Object> reference = new LinkedHashMap<>();
            reference.put("pkNamespace", row.get("PKTABLE_SCHEM"));
            reference.put("pkTable", row.get("PKTABLE_NAME"));
            reference.put("pkColumn", row.get("PKCOLUMN_NAME"));
            reference.put("fkNamespace", row.get("FKTABLE_SCHEM"));
            reference.put("fkTable", row.get("FKTABLE_NAME"));
            reference.put("fkColumn", row.get("FKCOLUMN_NAME"));
            reference.put("sequence", row.get("KEY_SEQ"));
            reference.put("cardinality", unique ? "ONE_TO_ONE" : "ONE_TO_MANY");
            references.add(reference);
        }
        return references;
    }

    //endregion

    //region History

    private Object history(Call call) {
        Map<String, String> q = call.query;
        long recent = "true".equals(q.get("isRecent")) ? System.currentTimeMillis() - 24 * 3600_000L : Long.MIN_VALUE;
        long from = q.containsKey("from") ? Timestamp.valueOf(q.get("from")).getTime() : Long.MIN_VALUE;
        long to = q.containsKey("to") ? Timestamp.valueOf(q.get("to")).getTime() : Long.MAX_VALUE;

        StringBuilder field = new StringBuilder();
        for (String part : q.getOrDefault("sortBy", "EXEC_TIME").toLowerCase().split("_")) {
            field.append(field.length() == 0 ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
        }
        if (!LOG_FIELDS.contains(field.toString())) {
            throw new Failure(400, "unknown sort column " + q.get("sortBy"));
        }
        @SuppressWarnings({ "unchecked", "rawtypes" })
        Comparator<Map<String, Object>> order = Comparator.comparing(log -> (Comparable) log.get(field.toString()),
            Comparator.nullsFirst(Comparator.naturalOrder()));
        if ("DESC".equalsIgnoreCase(q.get("sortOrder"))) {
            order = order.reversed();
        }

        int pageSize = Integer.parseInt(q.getOrDefault("pageSize", "10"));
        int pageNo = Integer.parseInt(q.getOrDefault("pageNo", "1"));
        return _history.stream()
            .filter(log -> log.get("userId").equals(call.userId))
            .filter(log -> !q.containsKey("queryId") || log.get("queryId").equals(q.get("queryId")))
            .filter(log -> !q.containsKey("origin") || q.get("origin").equals(log.get("origin")))
            .filter(log -> (long) log.get("execTime") >= Math.max(recent, from) && (long) log.get("execTime") <= to)
            .sorted(order).skip((long) (pageNo - 1) * pageSize).limit(pageSize).toList();
    }

    //endregion
}
