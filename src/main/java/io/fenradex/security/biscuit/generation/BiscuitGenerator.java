/*
 * Collects facts, rules and checks in a DatalogWorld through chainable add methods, then turns
 * them into a signed token with its key pair. generate first scans the facts and rejects generic,
 * operation, resource and user facts, while generateWithoutValidation skips that scan. Both then
 * call generateBiscuit, which refuses an empty fact list, converts each world entry into authority
 * block content, refuses any policies, builds the token, and maps library errors to this package's
 * exceptions. The same world object is handed to the returned GeneratedBiscuit, so later additions
 * to the generator also show in that result's world().
 */
package io.fenradex.security.biscuit.generation;

import com.clevercloud.biscuit.crypto.KeyPair;
import com.clevercloud.biscuit.error.Error;
import com.clevercloud.biscuit.token.builder.Biscuit;

import io.fenradex.security.biscuit.datalog.DatalogWorld;
import io.fenradex.security.biscuit.datalog.checks.CheckConverter;
import io.fenradex.security.biscuit.datalog.checks.DatalogCheck;
import io.fenradex.security.biscuit.datalog.checks.SmartContractCheck;
import io.fenradex.security.biscuit.datalog.checks.UserCheck;
import io.fenradex.security.biscuit.datalog.facts.CapabilityFact;
import io.fenradex.security.biscuit.datalog.facts.DatalogFact;
import io.fenradex.security.biscuit.datalog.facts.FactConverter;
import io.fenradex.security.biscuit.datalog.facts.GenericFact;
import io.fenradex.security.biscuit.datalog.facts.OperationFact;
import io.fenradex.security.biscuit.datalog.facts.ResourceFact;
import io.fenradex.security.biscuit.datalog.facts.UserFact;
import io.fenradex.security.biscuit.datalog.predicates.OperationPredicate;
import io.fenradex.security.biscuit.datalog.predicates.ResourcePredicate;
import io.fenradex.security.biscuit.datalog.predicates.UserPredicate;
import io.fenradex.security.biscuit.datalog.rules.DatalogRule;
import io.fenradex.security.biscuit.datalog.rules.RuleConverter;
import io.fenradex.security.biscuit.exceptions.BiscuitGenerationError;
import io.fenradex.security.biscuit.exceptions.BiscuitGenerationException;
import io.fenradex.security.biscuit.exceptions.BiscuitSerdesError;
import io.fenradex.security.biscuit.exceptions.BiscuitSerdesException;
import io.fenradex.security.biscuit.exceptions.BiscuitValidationError;
import io.fenradex.security.biscuit.exceptions.BiscuitValidationException;
import io.fenradex.security.biscuit.exceptions.DatalogError;
import io.fenradex.security.biscuit.exceptions.DatalogException;
import io.fenradex.security.biscuit.keys.BiscuitKeyHelper;

public class BiscuitGenerator {
    /**
     * Signs every token this generator builds. The no-argument constructor makes a fresh pair, so
     * its public key must be read through keyPair() before the tokens can be verified.
     */
    private final KeyPair _keyPair;
    /**
     * Created once per generator and never replaced; every add method appends to its lists, and
     * generation reads them in place.
     */
    private final DatalogWorld _world = new DatalogWorld();

    public BiscuitGenerator(final KeyPair keyPair) {
        _keyPair = keyPair;
    }

    public BiscuitGenerator() {
        this(BiscuitKeyHelper.createKeyPair());
    }

    public KeyPair keyPair() {
        return _keyPair;
    }

    public DatalogWorld world() {
        return _world;
    }

    public BiscuitGenerator addFact(final DatalogFact fact) {
        _world.facts().add(fact);
        return this;
    }

    public BiscuitGenerator addRule(final DatalogRule rule) {
        _world.rules().add(rule);
        return this;
    }

    public BiscuitGenerator addCheck(final DatalogCheck check) {
        _world.checks().add(check);
        return this;
    }

    /**
     * Capability facts are one kind generate does not reject; the typed subclasses call this with
     * wildcard or validated values.
     */
    public BiscuitGenerator addCapabilityFact(final String operationId, final String resourceId) {
        return addFact(new CapabilityFact(operationId, resourceId));
    }

    public BiscuitGenerator addUserCheck(final String userId) {
        return addCheck(new UserCheck(userId));
    }

    public BiscuitGenerator addSmartContractCheck(final String address) {
        return addCheck(new SmartContractCheck(address));
    }

    /**
     * Skips the fact-type scan, so facts that generate would reject are written into the token as
     * is.
     */
    public GeneratedBiscuit generateWithoutValidation() throws BiscuitGenerationException, DatalogException, BiscuitSerdesException {
        return generateBiscuit();
    }

    public GeneratedBiscuit generate() throws BiscuitGenerationException, BiscuitValidationException, DatalogException, BiscuitSerdesException {
        // confirm we don't have any known facts that shouldn't be in a biscuit
        for (final var fact : _world.facts()) {
            // The first disallowed fact ends the scan with an exception; facts of any other type
            // pass.
            if (fact instanceof GenericFact) {
                throw new BiscuitValidationException(BiscuitValidationError.UNKOWN_FACT_EXISTS);
            }
            else if (fact instanceof OperationFact) {
                // Fills the two-placeholder template, for example "Operation facts (<identifier>)
                // should not be specified in the biscuit".
                throw new BiscuitValidationException(BiscuitValidationError.KNOWN_NON_BISCUIT_FACT_EXISTS, "Operation", OperationPredicate.IDENTIFIER);
            }
            else if (fact instanceof ResourceFact) {
                throw new BiscuitValidationException(BiscuitValidationError.KNOWN_NON_BISCUIT_FACT_EXISTS, "Resource", ResourcePredicate.IDENTIFIER);
            }
            else if (fact instanceof UserFact) {
                throw new BiscuitValidationException(BiscuitValidationError.KNOWN_NON_BISCUIT_FACT_EXISTS, "User", UserPredicate.IDENTIFIER);
            }
        }

        return generateBiscuit();
    }

    private GeneratedBiscuit generateBiscuit() throws BiscuitGenerationException, DatalogException, BiscuitSerdesException {
        final Biscuit biscuitBuilder = com.clevercloud.biscuit.token.Biscuit.builder(_keyPair);

        // An empty fact list is rejected even when rules or checks exist. The test runs before any
        // conversion, so nothing is added to the builder in that case.
        if (_world.facts().isEmpty()) {
            throw new BiscuitGenerationException(BiscuitGenerationError.NEED_INPUT, "at least one fact must be provided");
        }

        // add facts from the world
        for (final var fact : _world.facts()) {
            try {
                // Facts are written in the world's iteration order. Only this conversion maps a
                // library Language error, and it stops at the first fact that fails.
                biscuitBuilder.add_authority_fact(FactConverter.Writer.convert(fact));
            }
            catch (final Error.Language le) {
                // Reports the failing fact's text alongside the library's language error
                // description.
                throw new DatalogException(DatalogError.LANGUAGE_ERROR, fact.toString(), le.langError.toString());
            }
        }

        // add rules from the world
        for (final var rule : _world.rules()) {
            // Rules, then checks, are added after all facts. Any exception from their converters
            // propagates unchanged.
            biscuitBuilder.add_authority_rule(RuleConverter.Writer.convert(rule));
        }

        // add checks from the world
        for (final var check : _world.checks()) {
            biscuitBuilder.add_authority_check(CheckConverter.Writer.convert(check));
        }

        // Policies are tested only after every fact, rule and check has been converted, so a
        // conversion error is reported before a disallowed policy.
        if (!_world.policies().isEmpty()) {
            throw new BiscuitGenerationException(BiscuitGenerationError.INVALID_OPERATION, "policies are not allowed in biscuits");
        }

        // generate the underlying biscuit
        try {
            // build signs the authority block with _keyPair. The result keeps this key pair and a
            // reference to the live world.
            final com.clevercloud.biscuit.token.Biscuit b = biscuitBuilder.build();
            return new GeneratedBiscuit(_keyPair, _world, b);
        }
        catch (final Error.SymbolTableOverlap sto) {
            throw new BiscuitGenerationException(BiscuitGenerationError.SYMBOL_TABLE_OVERLAP);
        }
        catch (final Error.FormatError.SerializationError se) {
            throw new BiscuitSerdesException(BiscuitSerdesError.SERIALIZATION_FAILED, se.e);
        }
        catch (final Error e) {
            throw new BiscuitGenerationException(BiscuitGenerationError.UNKNOWN_ERROR, e.toString());
        }
    }
}
