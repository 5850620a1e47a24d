/*
 * Exercises the biscuit library directly, without the command line. Generators build signed
 * tokens, and AuthorizerSimple or AuthorizerComplex verify them against a request model. An
 * authorizer is set up with chained calls: run limits, then the token and public key, then the
 * request, and finally authorize. authorize throws BiscuitAuthorizationException with an error
 * code when it refuses. Other tests read facts and checks back out of a token through the
 * converters' Reader side, and check that bad input is refused when a token is generated or an
 * authorizer world is applied.
 */
package io.fenradex.security.biscuit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.clevercloud.biscuit.datalog.SymbolTable;
import com.clevercloud.biscuit.token.Biscuit;

import io.fenradex.client.Cli;
import io.fenradex.security.biscuit.authorization.AuthorizerComplex;
import io.fenradex.security.biscuit.authorization.AuthorizerSimple;
import io.fenradex.security.biscuit.authorization.RequestFragment;
import io.fenradex.security.biscuit.authorization.RequestMetadata;
import io.fenradex.security.biscuit.authorization.RequestModelComplex;
import io.fenradex.security.biscuit.authorization.RequestModelSimple;
import io.fenradex.security.biscuit.datalog.DatalogWorld;
import io.fenradex.security.biscuit.datalog.checks.CheckConverter;
import io.fenradex.security.biscuit.datalog.facts.CapabilityFact;
import io.fenradex.security.biscuit.datalog.facts.FactConverter;
import io.fenradex.security.biscuit.datalog.facts.OperationFact;
import io.fenradex.security.biscuit.datalog.policies.MaliciousRequestPolicy;
import io.fenradex.security.biscuit.datalog.policies.PolicyType;
import io.fenradex.security.biscuit.datalog.predicates.SmartContractPredicate;
import io.fenradex.security.biscuit.datalog.terms.TermConverter;
import io.fenradex.security.biscuit.datalog.terms.TermSet;
import io.fenradex.security.biscuit.datalog.terms.TermString;
import io.fenradex.security.biscuit.datalog.terms.TermVariable;
import io.fenradex.security.biscuit.exceptions.BiscuitAuthorizationError;
import io.fenradex.security.biscuit.exceptions.BiscuitAuthorizationException;
import io.fenradex.security.biscuit.exceptions.BiscuitGenerationException;
import io.fenradex.security.biscuit.exceptions.BiscuitValidationException;
import io.fenradex.security.biscuit.exceptions.DatalogException;
import io.fenradex.security.biscuit.generation.BiscuitGenerator;
import io.fenradex.security.biscuit.generation.GeneratedBiscuit;
import io.fenradex.security.biscuit.generation.SqlBiscuitGenerator;
import io.fenradex.security.biscuit.keys.BiscuitKeyHelper;

import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class BiscuitLibraryTest {

    @Test
    void simpleAuthorizationFollowsCapabilitiesAndUserCheck() throws Exception {
        // The read-only grant is given a mixed-case resource, and the user check ties the token to
        // alice.
        GeneratedBiscuit biscuit = new SqlBiscuitGenerator().allowReadOnlyForResource("Sales.Orders")
            .addUserCheck("alice").generate();
        // Each generated biscuit carries its own key pair, so the public key is taken from that
        // pair.
        String token = biscuit.getBase64Encoded(), key = BiscuitKeyHelper.getPublicKey(biscuit.keyPair());

        // Upper-case SALES.ORDERS still matches the grant. The insert fails because the grant is
        // read-only, and bob fails the user check; both give UNAUTHORIZED.
        simple(token, key, "alice", "dql_select", "SALES.ORDERS");
        assertEquals(BiscuitAuthorizationError.UNAUTHORIZED,
            assertThrows(BiscuitAuthorizationException.class, () -> simple(token, key, "alice", "dml_insert", "sales.orders")).errorCode);
        assertEquals(BiscuitAuthorizationError.UNAUTHORIZED,
            assertThrows(BiscuitAuthorizationException.class, () -> simple(token, key, "bob", "dql_select", "sales.orders")).errorCode);
    }

    @Test
    void smartContractCheckBindsTheTokenToAnAddress() throws Exception {
        // The smart contract check binds the token to address 0xabc. In the request model the
        // address is the second argument and the user, the first, is null.
        GeneratedBiscuit biscuit = new BiscuitGenerator().addCapabilityFact("*", "*").addSmartContractCheck("0xabc").generate();
        String token = biscuit.getBase64Encoded(), key = BiscuitKeyHelper.getPublicKey(biscuit.keyPair());

        new AuthorizerSimple().setRunLimits(Cli.LIMITS).setBiscuit(token, key)
            .setRequestModel(new RequestModelSimple(null, "0xabc", "dql_select", "t.t")).authorize();
        assertThrows(BiscuitAuthorizationException.class, () -> new AuthorizerSimple().setRunLimits(Cli.LIMITS)
            .setBiscuit(token, key).setRequestModel(new RequestModelSimple(null, "0xdef", "dql_select", "t.t")).authorize());
    }

    @Test
    void complexAuthorizationNeedsEveryFragmentCovered() throws Exception {
        // Two tokens, each with its own key. The map pairs each lower-case resource with the key
        // of the token that grants it.
        GeneratedBiscuit orders = new SqlBiscuitGenerator().allowReadOnlyForResource("sales.orders").generate();
        GeneratedBiscuit customers = new SqlBiscuitGenerator().allowReadWriteForResource("sales.customers").generate();
        Map<String, String> keys = Map.of(
            "sales.orders", BiscuitKeyHelper.getPublicKey(orders.keyPair()),
            "sales.customers", BiscuitKeyHelper.getPublicKey(customers.keyPair()));
        List<RequestFragment> fragments = List.of(new RequestFragment("dql_select", "SALES.ORDERS"),
            new RequestFragment("dml_insert", "SALES.CUSTOMERS"));

        // With both tokens every fragment is covered. With only the orders token, the insert on
        // customers is not, which gives UNAUTHORIZED_COMPLEX. A fragment on sales.other, which has
        // no entry in the key map, gives INVALID_INPUT instead.
        complex(keys, fragments, orders.getBase64Encoded(), customers.getBase64Encoded());
        assertEquals(BiscuitAuthorizationError.UNAUTHORIZED_COMPLEX, assertThrows(BiscuitAuthorizationException.class,
            () -> complex(keys, fragments, orders.getBase64Encoded())).errorCode);
        assertEquals(BiscuitAuthorizationError.INVALID_INPUT, assertThrows(BiscuitAuthorizationException.class,
            () -> complex(keys, List.of(new RequestFragment("dql_select", "sales.other")), orders.getBase64Encoded())).errorCode);
    }

    @Test
    void readersRebuildTheTypedModelFromAToken() throws Exception {
        GeneratedBiscuit biscuit = new SqlBiscuitGenerator().addCapabilityFact("dml_insert", "sales.orders")
            .addSmartContractCheck("0xabc").generate();
        // The token is parsed with this symbol table, and the same table is passed to every
        // convert call below so that symbol ids resolve.
        SymbolTable symbols = new SymbolTable();
        // Tokens are URL-safe Base64, so the URL decoder is needed.
        Biscuit token = Biscuit.from_bytes_with_symbols(Base64.getUrlDecoder().decode(biscuit.getBase64Encoded()),
            biscuit.keyPair().public_key(), symbols);

        // The query returns the token's sxt:capability facts, here just one, and the Reader turns
        // it into a typed CapabilityFact.
        var facts = token.authorizer().query("sxt:capability($o, $r) <- sxt:capability($o, $r)");
        CapabilityFact fact = (CapabilityFact) FactConverter.Reader.convert(facts.iterator().next().convert(symbols), symbols);
        assertEquals("dml_insert", fact.operationId());
        assertEquals("sales.orders", fact.resourceId());

        // Takes the first check of the first block. The first predicate in that check's first rule
        // is the smart contract predicate, whose address term holds 0xabc.
        var check = CheckConverter.Reader.convert(token.checks().get(0).get(0), symbols);
        var predicate = (SmartContractPredicate) check.rules().get(0).body().get(0);
        assertEquals("0xabc", ((TermString) predicate.address()).value());
    }

    @Test
    void generatorRejectsWhatABiscuitMayNotHold() {
        // A generator with nothing added refuses to generate, while a bare operation fact fails
        // validation, which is a different exception type. Resource ids with three parts, or with
        // a part that starts with a digit, are refused as soon as the grant is added, before
        // generate.
        assertThrows(BiscuitGenerationException.class, () -> new BiscuitGenerator().generate());
        assertThrows(BiscuitValidationException.class, () -> new BiscuitGenerator().addFact(new OperationFact("x")).generate());
        assertThrows(BiscuitGenerationException.class, () -> new SqlBiscuitGenerator().allowReadOnlyForResource("a.b.c"));
        assertThrows(BiscuitGenerationException.class, () -> new SqlBiscuitGenerator().allowReadOnlyForResource("sales.1x"));
        // A set term may not hold a variable, and the error message shows the offending set as
        // [$x].
        DatalogException set = assertThrows(DatalogException.class,
            () -> TermConverter.Writer.convert(new TermSet(new HashSet<>(List.of(new TermVariable("x"))))));
        assertTrue(set.getMessage().contains("[$x]"), set.getMessage());
    }

    @Test
    void aWorldThatCannotBeAppliedLeavesTheAuthorizerUnset() throws Exception {
        GeneratedBiscuit biscuit = new BiscuitGenerator().addCapabilityFact("*", "*").generate();
        DatalogWorld world = new DatalogWorld();
        // The authorizer refuses to take in this policy. Applying the world throws, and a later
        // authorize throws too instead of running under the ALLOW default.
        world.policies().add(new MaliciousRequestPolicy("alice", null, "dql_select", "t.t"));
        AuthorizerSimple authorizer = new AuthorizerSimple().setRunLimits(Cli.LIMITS)
            .setBiscuit(biscuit.getBase64Encoded(), BiscuitKeyHelper.getPublicKey(biscuit.keyPair()))
            .setDefaultPolicy(PolicyType.ALLOW);

        assertThrows(BiscuitAuthorizationException.class, () -> authorizer.setAuthorizerWorld(world));
        assertThrows(BiscuitAuthorizationException.class, authorizer::authorize);
    }

    /**
     * Authorizes one request with the user set and no smart contract address.
     */
    private static void simple(String token, String key, String user, String operation, String resource) throws Exception {
        new AuthorizerSimple().setRunLimits(Cli.LIMITS).setBiscuit(token, key)
            .setRequestModel(new RequestModelSimple(user, null, operation, resource)).authorize();
    }

    /**
     * Passes the tokens together with the resource-to-key map. The request carries alice, no
     * address, and the given fragments.
     */
    private static void complex(Map<String, String> keys, List<RequestFragment> fragments, String... biscuits) throws Exception {
        new AuthorizerComplex().setRunLimits(Cli.LIMITS).setBiscuits(biscuits).setPublicKeyMap(keys)
            .setRequestModel(new RequestModelComplex(new RequestMetadata("alice", null), fragments)).authorize();
    }
}
