/*
 * converts checks both ways between DatalogCheck and the biscuit library: Reader turns a parsed
 * check into a DatalogCheck using the token's symbol table, Writer turns a DatalogCheck into a
 * builder check for an authorizer. Both keep the rules in order and hand each one to
 * RuleConverter.
 */
package io.fenradex.security.biscuit.datalog.checks;

import com.clevercloud.biscuit.datalog.Check;
import com.clevercloud.biscuit.datalog.Rule;
import com.clevercloud.biscuit.datalog.SymbolTable;

import io.fenradex.security.biscuit.datalog.rules.DatalogRule;
import io.fenradex.security.biscuit.datalog.rules.RuleConverter;
import io.fenradex.security.biscuit.exceptions.DatalogException;

import java.util.ArrayList;
import java.util.List;

public class CheckConverter {

    public static final class Reader {

        /**
         * the same symbol table is used for every rule; if any rule fails to convert, the
         * exception propagates and no check is returned.
         */
        public static DatalogCheck convert(Check check, SymbolTable symbolTable) throws DatalogException {
            List<DatalogRule> rules = new ArrayList<>();
            for (Rule rule : check.queries()) {
                rules.add(RuleConverter.Reader.convert(rule, symbolTable));
            }
            return new DatalogCheck(rules);
        }
    }

    public static final class Writer {

        /**
         * an empty rule list gives an empty builder check.
         */
        public static com.clevercloud.biscuit.token.builder.Check convert(DatalogCheck check) throws DatalogException {
            List<com.clevercloud.biscuit.token.builder.Rule> rules = new ArrayList<>();
            for (DatalogRule rule : check.rules()) {
                rules.add(RuleConverter.Writer.convert(rule));
            }
            return new com.clevercloud.biscuit.token.builder.Check(rules);
        }
    }
}
