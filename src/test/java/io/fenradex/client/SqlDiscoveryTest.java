/*
 * Runs the sql and discover commands against a live server at Cli.url(), with one login shared by
 * the whole class. createTables runs first. It builds schema SALES with three tables: ORDERS,
 * keyed and PERMISSIONED; PRICES, keyed and PUBLIC_READ; and ITEMS, unkeyed, with a foreign key to
 * ORDERS. It also makes read-write and read-only biscuits for ORDERS and inserts two rows. The
 * tests then read this shared state, so any test that writes must leave the rows as the others
 * expect them. Every request goes through sql or discover, which put the URL and the token in
 * front of the arguments.
 */
package io.fenradex.client;

import static io.fenradex.client.Cli.run;
import static io.fenradex.client.Cli.url;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.fenradex.client.models.responses.discover.TableColumnResponse;
import io.fenradex.security.biscuit.keys.BiscuitKeyHelper;

import java.util.Arrays;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SqlDiscoveryTest {
    /**
     * Private key for every keyed table and biscuit in this class. Tables are created with the
     * matching PUBLIC_KEY, so discovery lists that key.
     */
    private static final String KEY = BiscuitKeyHelper.createKeyPair().toHex();
    private static final String PUBLIC_KEY = BiscuitKeyHelper.getPublicKey(BiscuitKeyHelper.fromPrivateKey(KEY));
    /**
     * Set once in createTables, which JUnit runs before any test, and read by every test.
     */
    private static String token, readWrite, readOnly;

    @BeforeAll
    static void createTables() throws Exception {
        // A random user id keeps this run's data apart from other runs and other classes. The
        // first element of the login result is used as the access token.
        token = Cli.login("sql-" + UUID.randomUUID())[0];
        assertEquals("Success", sql("ddl", "--resourceId", "sales", "--sqlText", "CREATE SCHEMA SALES").lastLine());
        createKeyed("sales.orders", "PERMISSIONED");
        createKeyed("sales.prices", "PUBLIC_READ");
        // ITEMS is created with plain DDL and no biscuit, while the keyed tables above needed
        // their own. The index and key-reference tests read its foreign key.
        assertEquals("Success", sql("ddl", "--resourceId", "sales.items", "--sqlText", "CREATE TABLE SALES.ITEMS "
            + "(ID INT PRIMARY KEY, ORDER_ID INT, FOREIGN KEY (ORDER_ID) REFERENCES SALES.ORDERS(ID))").lastLine());
        readWrite = biscuit("--readWrite");
        readOnly = biscuit("--readOnly");
        // Row 2 gets a NULL name so the table-format test can check how null is printed.
        assertEquals(0, sql("dml", "--resourceId", "sales.orders", "--sqlText",
            "INSERT INTO SALES.ORDERS VALUES (1, 'pen'), (2, NULL)", "--biscuits", readWrite).code);
    }

    @Test
    void ddlOnAKeyedTableNeedsABiscuitOfItsKey() {
        Cli authz = run("sql-support", "table-authz", "--resourceId", "sales.notes", "--accessType", "PERMISSIONED",
            "--privateKey", KEY);
        String ddl = authz.value("Table create DDL:");
        // Sent without its biscuit, the keyed DDL is refused with 403 and exit code -1. With the
        // biscuit from the same table-authz run it succeeds.
        Cli refused = sql("ddl", "--resourceId", "sales.notes", "--sqlText", ddl);
        assertEquals(-1, refused.code);
        assertTrue(refused.out.startsWith("ddl failed\n[403] Forbidden"), refused.out);
        assertEquals("Success", sql("ddl", "--resourceId", "sales.notes", "--sqlText", ddl,
            "--biscuits", authz.value("Biscuit:")).lastLine());

        // A read-write biscuit for ORDERS grants no ddl, so dropping NOTES is refused as well.
        assertEquals(-1, sql("ddl", "--resourceId", "sales.notes", "--sqlText", "DROP TABLE SALES.NOTES",
            "--biscuits", readWrite).code);
    }

    @Test
    void dmlNeedsAWriteBiscuit() {
        // A read-only biscuit cannot insert, so this row is never added and the rows read
        // elsewhere stay at two.
        Cli refused = sql("dml", "--resourceId", "sales.orders", "--sqlText", "INSERT INTO SALES.ORDERS VALUES (3, 'x')",
            "--biscuits", readOnly);
        assertTrue(refused.out.startsWith("dml failed\n[403] Forbidden"), refused.out);
        // Biscuits are joined with commas, and the update passes once the read-write one is in the
        // list. It sets row 1 to pen, which it already holds, so the shared rows do not change.
        Cli done = sql("dml", "--resourceId", "sales.orders", "--sqlText", "UPDATE SALES.ORDERS SET NAME = 'pen' WHERE ID = 1",
            "--biscuits", readOnly + "," + readWrite);
        assertTrue(done.out.contains("\"UPDATED\" : 1"), done.out);
    }

    @Test
    void dqlReadsRowsAsJsonOrTable() {
        String query = "SELECT ID, NAME FROM SALES.ORDERS WHERE ID < 3 ORDER BY ID";
        Cli json = sql("dql", "--resourceId", "sales.orders", "--sqlText", query, "--biscuits", readOnly);
        assertTrue(json.out.contains("\"NAME\" : \"pen\""), json.out);
        // TABLE format pads each cell on the left to its column's width, the header included. ID
        // is two wide, giving " 1", and NAME is four wide, giving " pen" and "null".
        Cli table = sql("dql", "--resourceId", "sales.orders", "--sqlText", query, "--biscuits", readOnly, "--format", "TABLE");
        assertTrue(table.out.contains(" 1| pen"), table.out);
        assertTrue(table.out.contains(" 2|null"), table.out);
        // With no biscuit, a PERMISSIONED table refuses even a select.
        assertEquals(-1, sql("dql", "--resourceId", "sales.orders", "--sqlText", query).code);
    }

    @Test
    void publicReadTableNeedsABiscuitOnlyToWrite() {
        // PUBLIC_READ lets a select through with no biscuit, but an insert still needs one.
        assertEquals(0, sql("dql", "--resourceId", "sales.prices", "--sqlText", "SELECT * FROM SALES.PRICES").code);
        assertEquals(-1, sql("dml", "--resourceId", "sales.prices", "--sqlText", "INSERT INTO SALES.PRICES VALUES (1, 'x')").code);
    }

    @Test
    void schemasAreListed() throws Exception {
        assertTrue(discover("JSON", "schema").out.contains("\"namespace\" : \"SALES\""));
        assertTrue(discover("TABLE", "schema").out.contains("NAMESPACE\n---------\n"));
    }

    @Test
    void tablesShowKeysAndAccessTypesWithinScope() throws Exception {
        Cli all = discover("TABLE", "table", "--schema", "SALES");
        assertTrue(all.out.contains("SALES|ORDERS|" + PUBLIC_KEY + "|    false|permissioned|"), all.out);
        // a null key above a longer one still gets the full column width
        assertEquals(1, Arrays.stream(all.out.split("\n")).filter(l -> !l.startsWith("-")).map(String::length)
            .collect(Collectors.toSet()).size(), all.out);

        // Scope PUBLIC keeps only PUBLIC_READ tables, so PRICES is listed and ORDERS is not. Scope
        // PRIVATE leaves PRICES out.
        Cli open = discover("JSON", "table", "--scope", "PUBLIC", "--schema", "SALES");
        assertTrue(open.out.contains("\"table\" : \"PRICES\""));
        assertFalse(open.out.contains("ORDERS"));
        assertFalse(discover("JSON", "table", "--scope", "PRIVATE", "--schema", "SALES").out.contains("PRICES"));
    }

    @Test
    void columnsAndPrimaryKeysDescribeTheTable() throws Exception {
        Cli columns = discover("TABLE", "column", "--schema", "SALES", "--table", "ORDERS");
        // ORDERS' columns appear with positions 1 and 2. ID is reported as not nullable and NAME
        // as nullable.
        assertTrue(columns.out.contains("SALES|ORDERS|    ID|       1|   false|"), columns.out);
        assertTrue(columns.out.contains("NAME|       2|    true|"));
        // A JSON null for maxBytes must map to null rather than to a default number.
        assertNull(new ObjectMapper().readValue("{\"maxBytes\": null}", TableColumnResponse.class).getMaxBytes());
        // Schema and table are given in lower case here and still match the upper-case names.
        Cli keys = discover("JSON", "pk", "--schema", "sales", "--table", "orders");
        assertTrue(keys.out.contains("\"column\" : \"ID\"") && !keys.out.contains("NAME"), keys.out);
    }

    @Test
    void indexesAreListed() throws Exception {
        Cli indexes = discover("JSON", "index", "--schema", "SALES", "--table", "ITEMS");
        // The listing holds an index on ITEMS.ORDER_ID, and at least one index on the table
        // reports nonUnique false.
        assertTrue(indexes.out.contains("\"columns\" : \"ORDER_ID\""), indexes.out);
        assertTrue(indexes.out.contains("\"nonUnique\" : false"));
    }

    @Test
    void keyReferencesGoBothWays() throws Exception {
        // ref-pk starts from the foreign-key column ITEMS.ORDER_ID and finds the key it
        // references, ORDERS.ID, with a ONE_TO_MANY relation. ref-fk goes the other way, from
        // ORDERS.ID to ITEMS.
        Cli toPrimary = discover("TABLE", "ref-pk", "--schema", "SALES", "--table", "ITEMS", "--column", "ORDER_ID");
        assertTrue(toPrimary.out.contains("SALES|  ORDERS|       ID|       SALES|   ITEMS| ORDER_ID|       1|ONE_TO_MANY"),
            toPrimary.out);
        Cli toForeign = discover("JSON", "ref-fk", "--schema", "SALES", "--table", "ORDERS", "--column", "ID");
        assertTrue(toForeign.out.contains("\"fkTable\" : \"ITEMS\""), toForeign.out);
        // A column that no key references gives an empty JSON array rather than an error.
        assertEquals("[ ]", discover("JSON", "ref-fk", "--schema", "SALES", "--table", "ORDERS", "--column", "NAME").out.trim());
    }

    /**
     * Puts the sql group, the server URL and the class token in front of the arguments. Checked
     * failures are wrapped as unchecked so that tests and helpers without a throws clause can call
     * this.
     */
    static Cli sql(String... args) {
        try {
            return run(Cli.concat(new String[] { "sql", "--url", url(), "--accessToken", token }, args));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Places --format with the group options, ahead of the subcommand and its own arguments.
     */
    private static Cli discover(String format, String... args) throws Exception {
        String[] head = { "discover", "--url", url(), "--accessToken", token, "--format", format };
        return run(Cli.concat(head, args));
    }

    /**
     * Runs table-authz for the resource and then sends its DDL with its biscuit, so the table is
     * created with PUBLIC_KEY and the given access type.
     */
    private static void createKeyed(String resource, String accessType) {
        Cli authz = run("sql-support", "table-authz", "--resourceId", resource, "--accessType", accessType, "--privateKey", KEY);
        assertEquals("Success", sql("ddl", "--resourceId", resource, "--sqlText", authz.value("Table create DDL:"),
            "--biscuits", authz.value("Biscuit:")).lastLine());
    }

    /**
     * Makes a biscuit for sales.orders signed with KEY. access is --readWrite or --readOnly, and
     * the token is the command's last line.
     */
    private static String biscuit(String access) {
        return run("biscuit", "generate", "table", "--resources", "sales.orders", access, "--privateKey", KEY).lastLine();
    }
}
