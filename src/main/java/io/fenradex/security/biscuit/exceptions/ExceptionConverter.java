/*
 * Translates the biscuit library's LogicError values into BiscuitAuthorizationException with a
 * readable message. convertDatalogError pulls the text out of four known invalid fact or rule
 * variants and otherwise falls back to toString. convertUnauthorizedError names the matched policy
 * and joins every failed check into one comma-separated list for the UNAUTHORIZED template.
 */
package io.fenradex.security.biscuit.exceptions;

import com.clevercloud.biscuit.error.FailedCheck;
import com.clevercloud.biscuit.error.LogicError;

import java.util.ArrayList;

public class ExceptionConverter {
    public static BiscuitAuthorizationException convertDatalogError(final LogicError le) {
        // find the datalog error component from the overall LogicError
        String description;

        // The four known variants carry their text in field e; any other subtype uses toString.
        // The concrete class name is always passed as the first template argument.
        if (le instanceof LogicError.InvalidAuthorityFact) description = ((LogicError.InvalidAuthorityFact)le).e;
        else if (le instanceof LogicError.InvalidAmbientFact) description = ((LogicError.InvalidAmbientFact)le).e;
        else if (le instanceof LogicError.InvalidBlockFact) description = ((LogicError.InvalidBlockFact)le).e;
        else if (le instanceof LogicError.InvalidBlockRule) description = ((LogicError.InvalidBlockRule)le).e;
        else description = le.toString();

        return new BiscuitAuthorizationException(
                BiscuitAuthorizationError.DATALOG_INVALID,
                le.getClass().getName(),
                description);
    }

    public static BiscuitAuthorizationException convertUnauthorizedError(final LogicError.Unauthorized ue) {
        String policy;

        // Any policy that is not Allow, including null, is reported as DENY.
        if (ue.policy instanceof LogicError.MatchedPolicy.Allow) policy = "ALLOW";
        else policy = "DENY";

        final var failures = new ArrayList<String>();

        // For example, a failed authorizer check and a failed check in block 1 give "<rule> in
        // authority block, <rule> in block 1". An empty error list gives an empty string after
        // "Failed Checks: ".
        for (final var fc : ue.errors) {
            if (fc instanceof FailedCheck.FailedAuthorizer) {
                final var fa = (FailedCheck.FailedAuthorizer)fc;
                failures.add(String.format("%s in authority block", fa.rule));
            }
            else if (fc instanceof FailedCheck.FailedBlock) {
                final var fb = (FailedCheck.FailedBlock)fc;
                failures.add(String.format("%s in block %s", fb.rule, fb.block_id));
            }
            else failures.add("[UNKNOWN: " + fc.toString() + "]");
        }

        return new BiscuitAuthorizationException(
                BiscuitAuthorizationError.UNAUTHORIZED,
                policy,
                String.join(", ", failures));
    }
}
