/*
 * Translates between biscuit library facts and this package's fact classes. Reader turns a library
 * Fact into a predicate through PredicateConverter, then picks the fact class by the predicate's
 * name. Writer goes the other way: it picks a convertFact overload by the fact's name and wraps
 * the converted predicate in a builder Fact. Both directions dispatch on the same five
 * identifiers, and any other name is handled as generic.
 */
package io.fenradex.security.biscuit.datalog.facts;

import com.clevercloud.biscuit.datalog.Fact;
import com.clevercloud.biscuit.datalog.SymbolTable;

import io.fenradex.security.biscuit.datalog.predicates.CapabilityPredicate;
import io.fenradex.security.biscuit.datalog.predicates.DatalogPredicate;
import io.fenradex.security.biscuit.datalog.predicates.GenericPredicate;
import io.fenradex.security.biscuit.datalog.predicates.OperationPredicate;
import io.fenradex.security.biscuit.datalog.predicates.PredicateConverter;
import io.fenradex.security.biscuit.datalog.predicates.ResourcePredicate;
import io.fenradex.security.biscuit.datalog.predicates.SmartContractPredicate;
import io.fenradex.security.biscuit.datalog.predicates.UserPredicate;
import io.fenradex.security.biscuit.exceptions.DatalogError;
import io.fenradex.security.biscuit.exceptions.DatalogException;

import java.util.HashSet;
import java.util.Set;

public class FactConverter {
    public static final class Reader {
        /**
         * The symbol table is passed through so the predicate converter can resolve the fact's
         * symbols. Each cast relies on that converter returning the predicate class that matches
         * the identifier it reports. The fact constructors then reject variable or wrongly typed
         * terms.
         */
        public static DatalogFact convert(final Fact fact, final SymbolTable symbolTable) throws DatalogException {
            final DatalogPredicate predicate = PredicateConverter.Reader.convert(fact.predicate(), symbolTable);

            switch (predicate.name()) {
                case CapabilityPredicate.IDENTIFIER:
                    return new CapabilityFact((CapabilityPredicate) predicate);
                case OperationPredicate.IDENTIFIER:
                    return new OperationFact((OperationPredicate) predicate);
                case ResourcePredicate.IDENTIFIER:
                    return new ResourceFact((ResourcePredicate) predicate);
                case SmartContractPredicate.IDENTIFIER:
                    return new SmartContractFact((SmartContractPredicate) predicate);
                case UserPredicate.IDENTIFIER:
                    return new UserFact((UserPredicate) predicate);
                // Any name outside the five known identifiers becomes a GenericFact, which only
                // checks that no term is a variable.
                default:
                    return new GenericFact((GenericPredicate) predicate);
            }
        }

        /**
         * Renders each fact to text with the symbol table. Results go into a HashSet, so two facts
         * that print identically yield one entry and order is not kept. Empty input gives an empty
         * set.
         */
        public static Set<String> printFacts(final Set<Fact> facts, final SymbolTable symbolTable) {
            final Set<String> factStrings = new HashSet<>();
            for (final Fact fact: facts) {
                factStrings.add(symbolTable.print_fact(fact));
            }
            return factStrings;
        }
    }

    public static final class Writer {
        /**
         * Dispatch uses the name rather than instanceof, and each cast selects the matching
         * overload at compile time.
         */
        public static com.clevercloud.biscuit.token.builder.Fact convert(final DatalogFact fact) throws DatalogException {
            switch (fact.name()) {
                case CapabilityPredicate.IDENTIFIER:
                    return convertFact((CapabilityFact) fact);
                case OperationPredicate.IDENTIFIER:
                    return convertFact((OperationFact) fact);
                case ResourcePredicate.IDENTIFIER:
                    return convertFact((ResourceFact) fact);
                case SmartContractPredicate.IDENTIFIER:
                    return convertFact((SmartContractFact) fact);
                case UserPredicate.IDENTIFIER:
                    return convertFact((UserFact) fact);
                default:
                    // An unknown name is converted only when the fact really is a GenericFact. Any
                    // other DatalogFact subclass ends in CONVERSION_UNIMPLEMENTED carrying its
                    // class name.
                    if (fact instanceof GenericFact) {
                        return convertFact((GenericFact) fact);
                    } else {
                        throw new DatalogException(DatalogError.CONVERSION_UNIMPLEMENTED, fact.getClass().getName());
                    }
            }
        }

        /**
         * Each overload wraps the predicate produced by PredicateConverter.Writer in a builder
         * Fact. They differ only in the static type passed, which picks the writer overload for
         * that predicate.
         */
        public static com.clevercloud.biscuit.token.builder.Fact convertFact(final CapabilityFact fact) throws DatalogException {
            return new com.clevercloud.biscuit.token.builder.Fact(PredicateConverter.Writer.convert(fact.predicate()));
        }

        public static com.clevercloud.biscuit.token.builder.Fact convertFact(final OperationFact fact) throws DatalogException {
            return new com.clevercloud.biscuit.token.builder.Fact(PredicateConverter.Writer.convert(fact.predicate()));
        }

        public static com.clevercloud.biscuit.token.builder.Fact convertFact(final ResourceFact fact) throws DatalogException {
            return new com.clevercloud.biscuit.token.builder.Fact(PredicateConverter.Writer.convert(fact.predicate()));
        }

        public static com.clevercloud.biscuit.token.builder.Fact convertFact(final SmartContractFact fact) throws DatalogException {
            return new com.clevercloud.biscuit.token.builder.Fact(PredicateConverter.Writer.convert(fact.predicate()));
        }

        public static com.clevercloud.biscuit.token.builder.Fact convertFact(final UserFact fact) throws DatalogException {
            return new com.clevercloud.biscuit.token.builder.Fact(PredicateConverter.Writer.convert(fact.predicate()));
        }

        public static com.clevercloud.biscuit.token.builder.Fact convertFact(final GenericFact fact) throws DatalogException {
            return new com.clevercloud.biscuit.token.builder.Fact(PredicateConverter.Writer.convert(fact.predicate()));
        }
    }
}
