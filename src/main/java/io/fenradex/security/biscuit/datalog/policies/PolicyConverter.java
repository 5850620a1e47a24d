/*
 * Maps a DatalogPolicy onto the Biscuit library's Policy: the kind is translated first, then each
 * rule goes through RuleConverter.Writer in list order.
 */
package io.fenradex.security.biscuit.datalog.policies;

import com.clevercloud.biscuit.token.Policy;
import com.clevercloud.biscuit.token.builder.Rule;

import io.fenradex.security.biscuit.datalog.rules.DatalogRule;
import io.fenradex.security.biscuit.datalog.rules.RuleConverter;
import io.fenradex.security.biscuit.exceptions.DatalogError;
import io.fenradex.security.biscuit.exceptions.DatalogException;

import java.util.ArrayList;
import java.util.List;

public class PolicyConverter {

    public static class Writer {

        public static Policy convert(DatalogPolicy policy) throws DatalogException {
            Policy.Kind type;
            // A null type makes this switch throw NullPointerException before any rule is
            // converted.
            switch (policy.type()) {
                case ALLOW: {
                    type = Policy.Kind.Allow;
                    break;
                }
                case DENY: {
                    type = Policy.Kind.Deny;
                    break;
                }
                // Reached only by a PolicyType constant other than ALLOW or DENY.
                default: {
                    throw new DatalogException(DatalogError.CONVERSION_UNIMPLEMENTED, "Policy type " + policy.type());
                }
            }

            List<Rule> rules = new ArrayList<>();
            // The first rule that fails to convert throws, and no Policy is produced.
            for (DatalogRule rule : policy.rules()) {
                rules.add(RuleConverter.Writer.convert(rule));
            }

            return new Policy(rules, type);
        }
    }
}
