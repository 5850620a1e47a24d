/*
 * Drives the subscription and activity commands against a live server. Each test logs in its own
 * users, made unique with a random suffix, so the tests share no state. subscription and activity
 * put the server URL and a token in front of the arguments, and activity also adds its log
 * subcommand. The tests cover naming a subscription, inviting users with a role through join
 * codes, changing roles, removing members, and reading a user's request history with paging,
 * sorting and filters.
 */
package io.fenradex.client;

import static io.fenradex.client.Cli.run;
import static io.fenradex.client.Cli.url;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.Test;

class SubscriptionActivityTest {

    private static String newUser(String name) {
        // The random suffix keeps ids apart across tests and runs, so each login here makes a new
        // user.
        return name + "-" + UUID.randomUUID();
    }

    private static Cli subscription(String token, String... args) throws Exception {
        String[] head = { "subscription", "--url", url(), "--accessToken", token };
        return run(Cli.concat(head, args));
    }

    private static Cli activity(String token, String... args) throws Exception {
        String[] head = { "activity", "--url", url(), "--accessToken", token, "log" };
        return run(Cli.concat(head, args));
    }

    @Test
    void ownerNamesTheUnpaidSubscription() throws Exception {
        // A user who logs in without a join code owns a new subscription, which is reported as
        // UNPAID with a null plan name.
        String owner = Cli.login(newUser("owner"))[0];
        assertEquals("Success", subscription(owner, "set-name", "--name", "Sales team").lastLine());
        Cli info = subscription(owner, "info");
        assertTrue(info.out.contains("\"subscriptionName\" : \"Sales team\""), info.out);
        assertTrue(info.out.contains("\"state\" : \"UNPAID\"") && info.out.contains("\"planName\" : null"));
    }

    @Test
    void invitedUsersJoinWithTheirRoles() throws Exception {
        String ownerId = newUser("owner"), newId = newUser("new"), existingId = newUser("existing");
        String owner = Cli.login(ownerId)[0];

        // invite prints a join code on its last line. Logging in a new user with that code adds
        // the user with the invited role.
        String newcomerCode = subscription(owner, "invite", "--role", "MEMBER").lastLine();
        Cli.login(newId, "--joinCode", newcomerCode);

        String existing = Cli.login(existingId)[0];
        // A user who already has an account joins with the join subcommand instead. The command
        // prints a new access token, which is then used to read the user list.
        Cli joined = subscription(existing, "join", "--joinCode", subscription(owner, "invite", "--role", "ADMIN").lastLine());
        assertEquals(0, joined.code);
        String joinedToken = joined.value("accessToken:");

        Cli users = subscription(joinedToken, "users");
        assertTrue(users.out.contains("\"" + ownerId + "\" : \"OWNER\""), users.out);
        assertTrue(users.out.contains("\"" + newId + "\" : \"MEMBER\""));
        assertTrue(users.out.contains("\"" + existingId + "\" : \"ADMIN\""));

        // A second join, this time with the code the newcomer already used, is refused with exit
        // code -1.
        assertEquals(-1, subscription(existing, "join", "--joinCode", newcomerCode).code);
    }

    @Test
    void rolesChangeAndMembersLeave() throws Exception {
        String ownerId = newUser("owner"), memberId = newUser("member");
        String owner = Cli.login(ownerId)[0];
        String member = Cli.login(memberId, "--joinCode", subscription(owner, "invite", "--role", "MEMBER").lastLine())[0];

        // A MEMBER may not change roles, so the server answers 403.
        Cli refused = subscription(member, "set-role", "--userId", ownerId, "--role", "MEMBER");
        assertTrue(refused.out.startsWith("set-role failed\n[403] Forbidden"), refused.out);

        assertEquals("Success", subscription(owner, "set-role", "--userId", memberId, "--role", "ADMIN").lastLine());
        assertTrue(subscription(owner, "users").out.contains("\"" + memberId + "\" : \"ADMIN\""));

        assertEquals("Success", subscription(owner, "remove", "--userId", memberId).lastLine());
        assertFalse(subscription(owner, "users").out.contains(memberId));
        // Removing the same user a second time gives 404, with details that name the user.
        Cli notMember = subscription(owner, "remove", "--userId", memberId);
        assertEquals(-1, notMember.code);
        assertTrue(notMember.out.contains("[404] Not Found\nDetails: user " + memberId + " is not a member"), notMember.out);
    }

    @Test
    void activityLogListsPagesSortsAndFiltersTheUsersRequests() throws Exception {
        String token = Cli.login(newUser("history"))[0];
        // Makes three requests that succeed and one select on a missing table, four in all. The
        // paging and filter counts below rely on that number.
        for (String schema : new String[] { "HIST_A", "HIST_B", "HIST_C" }) {
            run("sql", "--url", url(), "--accessToken", token, "ddl", "--resourceId", schema,
                "--sqlText", "CREATE SCHEMA " + schema);
        }
        run("sql", "--url", url(), "--accessToken", token, "dql", "--resourceId", "hist_a.none",
            "--sqlText", "SELECT * FROM HIST_A.NONE");

        // Page size 2 over the four entries. The first page includes CREATE SCHEMA HIST_A and
        // shows the client's origin name.
        Cli first = activity(token, "--pageSize", "2");
        assertEquals(2, count(first, "\"queryId\""));
        assertTrue(first.out.contains("CREATE SCHEMA HIST_A") && first.out.contains("\"origin\" : \"sxt-cli-java\""));
        // Sorted by SQL text, the order is CREATE SCHEMA HIST_A, HIST_B, HIST_C, then the SELECT.
        // Page 2 therefore holds HIST_C ahead of the SELECT, along with the SELECT's error
        // details.
        Cli second = activity(token, "--pageSize", "2", "--pageNo", "2", "--sortBy", "SQL_TEXT");
        assertTrue(second.out.indexOf("CREATE SCHEMA HIST_C") < second.out.indexOf("SELECT * FROM HIST_A.NONE"), second.out);
        assertTrue(second.out.contains("\"errorDetails\" : \"Table \\\"NONE\\\" not found"), second.out);

        // Takes the first queryId value on page one by splitting on its JSON key and then on the
        // closing quote.
        String queryId = first.out.split("\"queryId\" : \"")[1].split("\"")[0];
        assertEquals(1, count(activity(token, "--queryId", queryId), "\"queryId\""));
        // Nothing ran before the --to bound. --recent with an early --from returns all four
        // entries.
        assertEquals(0, count(activity(token, "--to", "2000-01-01 00:00:00"), "\"queryId\""));
        assertEquals(4, count(activity(token, "--recent", "--from", "2000-01-01 00:00:00"), "\"queryId\""));
        // An unknown sort field is refused with exit code -1.
        assertEquals(-1, activity(token, "--sortBy", "NO_SUCH_FIELD").code);
    }

    /**
     * Counts matches by splitting. The -1 limit keeps trailing empty parts, so a match at the very
     * end still counts: "aXbX" split on X gives three parts, which means two matches.
     */
    private static int count(Cli cli, String text) {
        return cli.out.split(text, -1).length - 1;
    }
}
