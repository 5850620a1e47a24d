/*
 * Translates terms between the biscuit library and DatalogTerm. Reader checks the runtime class of
 * a parsed library Term, resolves string and variable symbols through the SymbolTable, and
 * recurses into sets. Writer switches on the TermType tag, builds builder terms and recurses into
 * set elements. Both throw DatalogException with CONVERSION_UNIMPLEMENTED for a kind they do not
 * handle.
 */
package io.fenradex.security.biscuit.datalog.terms;

import com.clevercloud.biscuit.datalog.SymbolTable;
import com.clevercloud.biscuit.datalog.Term;
import com.clevercloud.biscuit.token.builder.Utils;

import io.fenradex.security.biscuit.exceptions.DatalogError;
import io.fenradex.security.biscuit.exceptions.DatalogException;

import java.time.Instant;
import java.time.ZoneOffset;
import java.util.HashSet;

public class TermConverter
{
    public final static class Reader
    {
        public static DatalogTerm convert(
                Term term,
                SymbolTable symbolTable
        )
                throws DatalogException
        {
            // String terms hold a symbol index rather than text; the index is narrowed to int and
            // looked up in the symbol table to recover the string.
            if (term instanceof Term.Str)
                return new TermString(
                        symbolTable.print_symbol((int)((Term.Str)term).value()));
            if (term instanceof Term.Bool)
                return new TermBoolean(
                        ((Term.Bool)term).value());
            if (term instanceof Term.Integer)
                return new TermInteger(
                        ((Term.Integer)term).value());
            // Dates arrive as seconds since the epoch and are placed at offset UTC, so a value of
            // 90 becomes the instant 90 seconds past the epoch at UTC.
            if (term instanceof Term.Date)
                return new TermDate(
                        Instant.ofEpochSecond(((Term.Date)term).value())
                                .atOffset(ZoneOffset.UTC));
            if (term instanceof Term.Variable)
                return new TermVariable(
                        symbolTable.print_symbol((int)((Term.Variable) term).value()));
            // Each element is converted by a recursive call with the same symbol table, so nested
            // sets are read without error here; only the Writer rejects variables and nested sets.
            if (term instanceof Term.Set)
            {
                Term.Set termSet = (Term.Set)term;
                HashSet<DatalogTerm> setTerms = new HashSet<>();
                for (Term termInSet : termSet.value())
                    setTerms.add(convert(termInSet,symbolTable));
                return new TermSet(setTerms);
            }
            if (term instanceof Term.Bytes)
                return new TermBytes(
                        ((Term.Bytes)term).value());

            // Reached when the term matches none of the checks above; the message carries the
            // library class name.
            throw new DatalogException(
                    DatalogError.CONVERSION_UNIMPLEMENTED,
                    "term type " + term.getClass().getName());
        }
    }

    public final static class Writer
    {
        public static com.clevercloud.biscuit.token.builder.Term convert(
                DatalogTerm term
        )
                throws DatalogException
        {
            switch (term.type())
            {
                case STRING:
                    return Utils.string(((TermString)term).value());
                case BOOLEAN:
                    return new com.clevercloud.biscuit.token.builder.Term.Bool(
                            ((TermBoolean)term).value());
                case INTEGER:
                    return Utils.integer(((TermInteger)term).value());
                case DATE:
                    // toEpochSecond loses nothing here because TermDate already keeps whole
                    // seconds at UTC.
                    return new com.clevercloud.biscuit.token.builder.Term.Date(
                            ((TermDate)term).value().toEpochSecond());
                case VARIABLE:
                    return Utils.var(((TermVariable)term).value());
                case SET:
                    TermSet termSet = (TermSet)term;
                    HashSet<com.clevercloud.biscuit.token.builder.Term> setTerms = new HashSet<>();
                    // Each element is converted before it is checked, so a nested TermSet is fully
                    // converted and then rejected; any variable or set element aborts the whole
                    // set with TERM_PARSE_FAILED and the printed set.
                    for (DatalogTerm datalogTerm : termSet.values())
                    {
                        com.clevercloud.biscuit.token.builder.Term convertedTerm = convert(datalogTerm);
                        if (convertedTerm instanceof com.clevercloud.biscuit.token.builder.Term.Variable ||
                                convertedTerm instanceof com.clevercloud.biscuit.token.builder.Term.Set)
                            throw new DatalogException(DatalogError.TERM_PARSE_FAILED,
                                    termSet.print(),
                                    "sets cannot contain variables or nested sets");
                        setTerms.add(convertedTerm);
                    }
                    return Utils.set(setTerms);
                case BYTES:
                    return new com.clevercloud.biscuit.token.builder.Term.Bytes(
                            ((TermBytes)term).value());
                default:
                    throw new DatalogException(
                            DatalogError.CONVERSION_UNIMPLEMENTED,
                            "term type '" + term.type() + "'");
            }
        }
    }
}
