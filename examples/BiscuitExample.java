/*
 * Shows one biscuit going through generation, authorization and reading back. A generator yields a
 * signed token and its key pair. The token text and the hex public key feed AuthorizerSimple for
 * single-table requests, then AuthorizerComplex, which pairs a second token with a per-table key
 * map. Last, the token bytes are parsed again with one SymbolTable, which all datalog conversions
 * share.
 */
import com.clevercloud.biscuit.datalog.RunLimits;
import com.clevercloud.biscuit.datalog.SymbolTable;
import com.clevercloud.biscuit.token.Biscuit;

import io.fenradex.security.biscuit.authorization.AuthorizerComplex;
import io.fenradex.security.biscuit.authorization.AuthorizerSimple;
import io.fenradex.security.biscuit.authorization.RequestFragment;
import io.fenradex.security.biscuit.authorization.RequestMetadata;
import io.fenradex.security.biscuit.authorization.RequestModelComplex;
import io.fenradex.security.biscuit.authorization.RequestModelSimple;
import io.fenradex.security.biscuit.datalog.checks.CheckConverter;
import io.fenradex.security.biscuit.datalog.constants.SqlOperation;
import io.fenradex.security.biscuit.datalog.facts.CapabilityFact;
import io.fenradex.security.biscuit.datalog.facts.FactConverter;
import io.fenradex.security.biscuit.datalog.predicates.UserPredicate;
import io.fenradex.security.biscuit.datalog.rules.DatalogRule;
import io.fenradex.security.biscuit.datalog.terms.TermString;
import io.fenradex.security.biscuit.generation.GeneratedBiscuit;
import io.fenradex.security.biscuit.generation.SqlBiscuitGenerator;
import io.fenradex.security.biscuit.keys.BiscuitKeyHelper;

import java.time.Duration;
import java.util.Base64;
import java.util.List;
import java.util.Map;

// Generates a biscuit for one table, authorizes requests with it, and reads its datalog back.
public class BiscuitExample {
    public static void main(String[] args) throws Exception {
        // Bounds every datalog run below with two count limits and a one-second time budget.
        RunLimits limits = new RunLimits(1000, 100, Duration.ofSeconds(1));

        SqlBiscuitGenerator generator = new SqlBiscuitGenerator();
        generator.allowReadOnlyForResource("sales.orders").addUserCheck("alice");
        GeneratedBiscuit biscuit = generator.generate();
        // The authorizers need only the token text and the hex public key.
        String token = biscuit.getBase64Encoded();
        String publicKey = BiscuitKeyHelper.getPublicKey(biscuit.keyPair());

        // Tries a read and a write against the same grant. Any exception from the chain, a refusal
        // included, is printed as refused and does not end the run.
        for (String op : List.of(SqlOperation.SELECT.Value, SqlOperation.INSERT.Value)) {
            try {
                new AuthorizerSimple().setRunLimits(limits).setBiscuit(token, publicKey)
                    .setRequestModel(new RequestModelSimple("alice", null, op, "sales.orders")).authorize();
                System.out.println("simple " + op + ": allowed");
            } catch (Exception e) {
                System.out.println("simple " + op + ": refused (" + e.getMessage() + ")");
            }
        }

        // A request on two tables, each with its own key, authorized by one biscuit per table.
        GeneratedBiscuit other = new SqlBiscuitGenerator().allowReadWriteForResource("sales.customers").generate();
        // Nothing catches here, so a refused request ends main with the exception and skips the
        // line below. The fragments name their tables in upper case, while the key map uses lower
        // case.
        new AuthorizerComplex().setRunLimits(limits)
            .setBiscuits(new String[] { token, other.getBase64Encoded() })
            .setPublicKeyMap(Map.of("sales.orders", publicKey,
                "sales.customers", BiscuitKeyHelper.getPublicKey(other.keyPair())))
            .setRequestModel(new RequestModelComplex(new RequestMetadata("alice", null), List.of(
                new RequestFragment(SqlOperation.SELECT.Value, "SALES.ORDERS"),
                new RequestFragment(SqlOperation.INSERT.Value, "SALES.CUSTOMERS"))))
            .authorize();
        System.out.println("complex select and insert: allowed");

        // Read the token's datalog back into the typed model.
        SymbolTable symbols = new SymbolTable();
        // Decodes with the URL-safe Base64 alphabet and checks the signature against the hex key,
        // parsed as Ed25519. The same symbols table must then be passed to every conversion below.
        Biscuit read = Biscuit.from_bytes_with_symbols(Base64.getUrlDecoder().decode(token),
            BiscuitKeyHelper.createPublicKeyFromString(publicKey), symbols);
        // A rule whose head repeats its body returns each sxt:capability fact unchanged. The cast
        // assumes FactConverter maps that predicate to CapabilityFact.
        for (var fact : read.authorizer().query("sxt:capability($o, $r) <- sxt:capability($o, $r)")) {
            CapabilityFact capability = (CapabilityFact) FactConverter.Reader.convert(fact.convert(symbols), symbols);
            System.out.println("capability: " + capability.operationId() + " on " + capability.resourceId());
        }
        // Only the first block's checks are read. Each must be a rule whose first body predicate
        // is a UserPredicate with a TermString user.
        for (var check : read.checks().get(0)) {
            DatalogRule rule = CheckConverter.Reader.convert(check, symbols).rules().get(0);
            UserPredicate user = (UserPredicate) rule.body().get(0);
            System.out.println("check: " + user.name() + "(" + ((TermString) user.user()).value() + ")");
        }
    }
}
