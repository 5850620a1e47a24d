/*
 * Checks the client commands that need no server: help and version output, key pair creation,
 * biscuit generation for wildcard, Kafka and table grants, and the table-authz DDL helper. Each
 * test runs a command line through Cli.run and reads its exit code and printed output. When a
 * token is printed, the test passes it to Cli.allowed with a public key, an operation and a
 * resource to see whether the token grants that pair. One key pair is made per class, and every
 * signing command here uses it.
 */
package io.fenradex.client;

import static io.fenradex.client.Cli.allowed;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.fenradex.security.biscuit.keys.BiscuitKeyHelper;

import org.junit.jupiter.api.Test;

class OfflineCommandsTest {
    /**
     * Hex private key created once for the class, so every token generated below verifies against
     * PUBLIC_KEY.
     */
    private static final String PRIVATE_KEY = BiscuitKeyHelper.createKeyPair().toHex();
    /**
     * Derived from the hex form, which is the same input the commands receive, so this is the key
     * they should print and the key their tokens verify against.
     */
    private static final String PUBLIC_KEY = BiscuitKeyHelper.getPublicKey(BiscuitKeyHelper.fromPrivateKey(PRIVATE_KEY));

    @Test
    void rootHasHelpVersionAndGroups() {
        Cli help = Cli.run("--help");
        assertEquals(0, help.code);
        // Each group must appear indented two spaces and followed by a space, so "sql" does not
        // pass just because "  sql-support" is listed.
        for (String group : new String[] { "biscuit", "discover", "sql", "sql-support", "auth", "subscription", "activity" }) {
            assertTrue(help.out.contains("  " + group + " "), group);
        }
        assertEquals("0.0.2", Cli.run("--version").out.trim());
        // With no arguments at all the exit code is expected to be 2, the same code the argument
        // errors further down give.
        assertEquals(2, Cli.run().code);
    }

    @Test
    void keypairIsNewOrDerivedFromThePrivateKey() {
        Cli fresh = Cli.run("biscuit", "keypair");
        assertEquals(0, fresh.code);
        // Without --privateKey a new pair is made, so its private key differs from the class key.
        assertNotEquals(PRIVATE_KEY, fresh.value("Private key:"));

        Cli derived = Cli.run("biscuit", "keypair", "--privateKey", PRIVATE_KEY);
        assertEquals(PRIVATE_KEY, derived.value("Private key:"));
        assertEquals(PUBLIC_KEY, derived.value("Public key:"));
    }

    @Test
    void wildcardGrantsAnyOperationOnAnyResource() {
        Cli cli = Cli.run("biscuit", "generate", "wildcard", "--privateKey", PRIVATE_KEY);
        assertEquals(0, cli.code);
        // The token is the command's last output line. A wildcard grant allows even a drop on a
        // table named in no option.
        assertTrue(allowed(cli.lastLine(), PUBLIC_KEY, "ddl_drop", "any.table"));
        // A key from a fresh pair must fail, so allowed checks the signature as well as the grant.
        assertFalse(allowed(cli.lastLine(), BiscuitKeyHelper.getPublicKey(BiscuitKeyHelper.createKeyPair()), "ddl_drop", "any.table"));
    }

    @Test
    void kafkaGrantsTheChosenPairsOnly() {
        String some = Cli.run("biscuit", "generate", "kafka", "--operations", "CREATE,READ", "--resources", "TOPIC",
            "--privateKey", PRIVATE_KEY).lastLine();
        // Only the listed pairs are granted, named with the kafka_icm_ prefix in lower case: READ
        // on TOPIC passes, DELETE fails because it was not listed, and ACL fails because it was
        // not chosen as a resource.
        assertTrue(allowed(some, PUBLIC_KEY, "kafka_icm_read", "kafka_icm_topic"));
        assertFalse(allowed(some, PUBLIC_KEY, "kafka_icm_delete", "kafka_icm_topic"));
        assertFalse(allowed(some, PUBLIC_KEY, "kafka_icm_read", "kafka_icm_acl"));

        String allOperations = Cli.run("biscuit", "generate", "kafka", "--operations", "CREATE,READ,UPDATE,DELETE",
            "--resources", "ACL", "--privateKey", PRIVATE_KEY).lastLine();
        assertTrue(allowed(allOperations, PUBLIC_KEY, "kafka_icm_delete", "kafka_icm_acl"));
        assertFalse(allowed(allOperations, PUBLIC_KEY, "kafka_icm_delete", "kafka_icm_user"));

        String all = Cli.run("biscuit", "generate", "kafka", "--operations", "CREATE,READ,UPDATE,DELETE",
            "--resources", "INFRASTRUCTURE_GROUP,USER,TOPIC,ACL,MAPPING_CONFIG", "--privateKey", PRIVATE_KEY).lastLine();
        // With every operation and every resource chosen, the token is expected to allow any pair,
        // even the unrelated anything on at_all.
        assertTrue(allowed(all, PUBLIC_KEY, "anything", "at_all"));
    }

    @Test
    void tableGrantsOperationsReadOnlyOrReadWrite() {
        String operations = table("--operations", "INSERT").lastLine();
        // Resource names match regardless of case, so the grant for sales.orders allows
        // SALES.ORDERS. --operations grants only what it lists, so a select fails.
        assertTrue(allowed(operations, PUBLIC_KEY, "dml_insert", "SALES.ORDERS"));
        assertFalse(allowed(operations, PUBLIC_KEY, "dql_select", "sales.orders"));

        String readOnly = table("--readOnly").lastLine();
        // Read-only grants dql_select and no dml operation.
        assertTrue(allowed(readOnly, PUBLIC_KEY, "dql_select", "sales.orders"));
        assertFalse(allowed(readOnly, PUBLIC_KEY, "dml_update", "sales.orders"));

        String readWrite = table("--readWrite").lastLine();
        // Read-write adds the dml operations but no ddl, and it stays bound to the one table given
        // in --resources.
        assertTrue(allowed(readWrite, PUBLIC_KEY, "dml_delete", "sales.orders"));
        assertFalse(allowed(readWrite, PUBLIC_KEY, "ddl_drop", "sales.orders"));
        assertFalse(allowed(readWrite, PUBLIC_KEY, "dql_select", "sales.customers"));

        // With none of the three options the command still exits 0, but it prints a message
        // instead of a token.
        Cli none = table();
        assertEquals(0, none.code);
        assertEquals("No operation configuration specified", none.lastLine());
    }

    @Test
    void tableAuthzDdlCarriesTheKeyOfItsBiscuit() {
        Cli cli = Cli.run("sql-support", "table-authz", "--resourceId", "sales.orders", "--accessType", "PUBLIC_READ",
            "--privateKey", PRIVATE_KEY);
        assertEquals(0, cli.code);
        // The DDL names the table in upper case and ends with a WITH clause that carries the
        // public key and the access type in lower case. The companion biscuit grants ddl_create on
        // the table but not ddl_drop.
        assertEquals("CREATE TABLE SALES.ORDERS (ID INT, NAME VARCHAR, PRIMARY KEY (ID)) WITH \"public_key="
            + PUBLIC_KEY + ",access_type=public_read\"", cli.value("Table create DDL:"));
        String biscuit = cli.value("Biscuit:");
        assertTrue(allowed(biscuit, PUBLIC_KEY, "ddl_create", "sales.orders"));
        assertFalse(allowed(biscuit, PUBLIC_KEY, "ddl_drop", "sales.orders"));
    }

    @Test
    void wrongResourceIdIsRefused() {
        // Three dotted parts fail the format check, and a part that starts with a digit fails the
        // value check. Both are argument errors that exit with 2 and name the option.
        Cli parts = Cli.run("sql-support", "table-authz", "--resourceId", "a.b.c", "--accessType", "PERMISSIONED");
        assertEquals(2, parts.code);
        assertTrue(parts.out.startsWith("Invalid format for option '--resourceId'"));

        Cli characters = Cli.run("sql-support", "table-authz", "--resourceId", "sales.1orders", "--accessType", "PERMISSIONED");
        assertTrue(characters.out.startsWith("Invalid value for option '--resourceId'"));
    }

    /**
     * Builds a table generate command for sales.orders, signed with the class key, and appends the
     * chosen options. An empty choice tests the case with no configuration.
     */
    private static Cli table(String... choice) {
        String[] args = { "biscuit", "generate", "table", "--resources", "sales.orders", "--privateKey", PRIVATE_KEY };
        return Cli.run(Cli.concat(args, choice));
    }
}
