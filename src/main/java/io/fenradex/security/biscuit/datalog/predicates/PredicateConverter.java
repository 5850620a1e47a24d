/*
 * Translates predicates between the Biscuit library and this package's types in both directions.
 * Reader resolves a library predicate's name through the symbol table, converts its terms, and
 * picks a class by name, falling back to GenericPredicate; Writer does the reverse, switching on
 * the name, casting to the matching class and handing its terms in a fixed order to the Biscuit
 * builder. Term conversion both ways is delegated to TermConverter.
 */
package io.fenradex.security.biscuit.datalog.predicates;

import com.clevercloud.biscuit.datalog.Predicate;
import com.clevercloud.biscuit.datalog.SymbolTable;
import com.clevercloud.biscuit.datalog.Term;

import io.fenradex.security.biscuit.datalog.terms.DatalogTerm;
import io.fenradex.security.biscuit.datalog.terms.TermConverter;
import io.fenradex.security.biscuit.exceptions.DatalogError;
import io.fenradex.security.biscuit.exceptions.DatalogException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class PredicateConverter {

    public static final class Reader {
        
        public static DatalogPredicate convert(Predicate predicate, SymbolTable symbolTable) throws DatalogException {
            // The name is held as a symbol index; it is cast to int for print_symbol, and a null
            // result becomes "<?>".
            String predicateName = Optional.ofNullable(symbolTable.print_symbol((int) predicate.name()))
                                        .orElse("<?>");

            // Terms are converted first, in order, so a term that fails to convert throws before
            // the name is examined.
            List<DatalogTerm> predicateTerms = new ArrayList<>();
            for (Term term : predicate.terms()) {
                predicateTerms.add(TermConverter.Reader.convert(term, symbolTable));
            }

            // Each known name goes to that class's list constructor, which checks the term count;
            // for example, an operation name with two terms throws
            // KNOWN_PREDICATE_TERM_COUNT_INVALID with expected 1 and actual 2.
            switch (predicateName) {
                case CapabilityPredicate.IDENTIFIER: {
                    return new CapabilityPredicate(predicateTerms);
                }
                case OperationPredicate.IDENTIFIER: {
                    return new OperationPredicate(predicateTerms);
                }
                case ResourcePredicate.IDENTIFIER: {
                    return new ResourcePredicate(predicateTerms);
                }
                case SmartContractPredicate.IDENTIFIER: {
                    return new SmartContractPredicate(predicateTerms);
                }
                case UserPredicate.IDENTIFIER: {
                    return new UserPredicate(predicateTerms);
                }
                // Any other name becomes a GenericPredicate, whose constructor throws
                // UNKNOWN_PREDICATE_NAMESPACE if the name carries the namespace prefix.
                default: {
                    return new GenericPredicate(predicateName, predicateTerms);
                }
            }
        }
    }

    public static final class Writer {

        /**
         * Each case casts on the strength of the name: the known classes set their own IDENTIFIER
         * and GenericPredicate refuses prefixed names. A null name makes the switch throw
         * NullPointerException.
         */
        public static com.clevercloud.biscuit.token.builder.Predicate convert(DatalogPredicate predicate) throws DatalogException {
            switch (predicate.name()) {
                case AuthorizedPredicate.IDENTIFIER: {
                    return convertPredicate((AuthorizedPredicate) predicate);
                }
                case CapabilityPredicate.IDENTIFIER: {
                    return convertPredicate((CapabilityPredicate) predicate);
                }
                case OperationPredicate.IDENTIFIER: {
                    return convertPredicate((OperationPredicate) predicate);
                }
                case ResourcePredicate.IDENTIFIER: {
                    return convertPredicate((ResourcePredicate) predicate);
                }
                case SmartContractPredicate.IDENTIFIER: {
                    return convertPredicate((SmartContractPredicate) predicate);
                }
                case UserPredicate.IDENTIFIER: {
                    return convertPredicate((UserPredicate) predicate);
                }
                // The check head has no terms, so only its name is emitted.
                case CheckRuleHeadPredicate.IDENTIFIER: {
                    return convertNoTerms(predicate.name());
                }
                // Generic predicates keep their own names and term lists; an object of any other
                // class falls out of the switch to the throw below.
                default: {
                    if (predicate instanceof GenericPredicate) {
                        return convertPredicate((GenericPredicate) predicate);
                    }
                }
            }
            
            // Reached only when the default case finds no GenericPredicate; the message carries
            // the runtime class name.
            throw new DatalogException(DatalogError.CONVERSION_UNIMPLEMENTED, predicate.getClass().getName());
        }

        /**
         * Converts the stored term list in order; the name passes through unchanged.
         */
        public static com.clevercloud.biscuit.token.builder.Predicate convertPredicate(GenericPredicate predicate) throws DatalogException {
            List<com.clevercloud.biscuit.token.builder.Term> terms = new ArrayList<>();
            for (DatalogTerm term : predicate.terms()) {
                terms.add(TermConverter.Writer.convert(term));
            }

            return new com.clevercloud.biscuit.token.builder.Predicate(predicate.name(), terms);
        }

        /**
         * Operation goes before resource, the same order in which the list constructors read
         * indexes 0 and 1, so term positions hold across a read and a write.
         */
        public static com.clevercloud.biscuit.token.builder.Predicate convertPredicate(AuthorizedPredicate predicate) throws DatalogException {
            return convertPredicate(predicate.name(), predicate.operation(), predicate.resource());
        }

        public static com.clevercloud.biscuit.token.builder.Predicate convertPredicate(CapabilityPredicate predicate) throws DatalogException{
            return convertPredicate(predicate.name(), predicate.operation(), predicate.resource());
        }

        public static com.clevercloud.biscuit.token.builder.Predicate convertPredicate(OperationPredicate predicate) throws DatalogException {
            return convertPredicate(predicate.name(), predicate.operation());
        }

        public static com.clevercloud.biscuit.token.builder.Predicate convertPredicate(ResourcePredicate predicate) throws DatalogException {
            return convertPredicate(predicate.name(), predicate.resource());
        }

        public static com.clevercloud.biscuit.token.builder.Predicate convertPredicate(SmartContractPredicate predicate) throws DatalogException {
            return convertPredicate(predicate.name(), predicate.address());
        }

        public static com.clevercloud.biscuit.token.builder.Predicate convertPredicate(UserPredicate predicate) throws DatalogException {
            return convertPredicate(predicate.name(), predicate.user());
        }

        /**
         * Shared by the typed overloads: converts each term in the given order and stops at the
         * first failure by throwing.
         */
        static com.clevercloud.biscuit.token.builder.Predicate convertPredicate(String name, DatalogTerm... predicateTerms) throws DatalogException {
            List<com.clevercloud.biscuit.token.builder.Term> terms = new ArrayList<>();
            for (DatalogTerm term : predicateTerms) {
                terms.add(TermConverter.Writer.convert(term));
            }

            return new com.clevercloud.biscuit.token.builder.Predicate(name, terms);
        }

        /**
         * Builds a predicate with a new empty term list, matching CheckRuleHeadPredicate's term
         * count of zero.
         */
        static com.clevercloud.biscuit.token.builder.Predicate convertNoTerms(String name) {
            return new com.clevercloud.biscuit.token.builder.Predicate(name, new ArrayList<>());
        }
    }
}
