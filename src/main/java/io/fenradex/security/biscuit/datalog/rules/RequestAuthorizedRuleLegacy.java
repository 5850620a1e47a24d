package io.fenradex.security.biscuit.datalog.rules;

import io.fenradex.security.biscuit.datalog.DatalogConstants;
import io.fenradex.security.biscuit.datalog.expressions.DatalogExpression;
import io.fenradex.security.biscuit.datalog.expressions.ExpressionBinary;
import io.fenradex.security.biscuit.datalog.expressions.ExpressionOperator;
import io.fenradex.security.biscuit.datalog.expressions.ExpressionValue;
import io.fenradex.security.biscuit.datalog.predicates.AuthorizedPredicate;
import io.fenradex.security.biscuit.datalog.predicates.DatalogPredicate;
import io.fenradex.security.biscuit.datalog.predicates.GenericPredicate;
import io.fenradex.security.biscuit.datalog.predicates.OperationPredicate;
import io.fenradex.security.biscuit.datalog.predicates.ResourcePredicate;
import io.fenradex.security.biscuit.datalog.terms.DatalogTerm;
import io.fenradex.security.biscuit.datalog.terms.TermString;
import io.fenradex.security.biscuit.datalog.terms.TermVariable;
import io.fenradex.security.biscuit.exceptions.DatalogException;

import java.util.Arrays;

/**
 * Construct a rule that compares requested operations and resources are ones stored in capabilities.
 * This construct ensures that a valid token grants access to a request.
 *
 * Depending on the format of Biscuit Capabilities, different format must be used.
 * This format uses Operation, Resource, and a generic "capability" predicate.
 *
 * We build a rule of the following form:
 * authorized($o,$r) <- operation($o), resource($r), capability($co,$cr),
 *     ($co == $o || $co == "*"), ($cr == $r || $cr == "*")
 *
 */
public class RequestAuthorizedRuleLegacy extends DatalogRule
{
    //
    // Constants
    //

    static final TermString _sWildcard = new TermString(DatalogConstants.WILDCARD);
    /**
     * These variable names tie the parts of the rule together. A request is only linked to a
     * capability because the same TermVariable names appear in head, body and expressions.
     */
    static final TermVariable _vOperation = new TermVariable("operation");
    static final TermVariable _vResource = new TermVariable("resource");
    static final TermVariable _vCapabilityOperation = new TermVariable("capability_operation");
    static final TermVariable _vCapabilityResource = new TermVariable("capability_resource");

    //
    // -- Constructor ------------------------------
    //

    public RequestAuthorizedRuleLegacy()
            throws DatalogException
    {
        // The three body predicates bind every variable that the head and both expressions use.
        // Only facts named "capability" with exactly two terms satisfy the third predicate.
        super(
                new AuthorizedPredicate(_vOperation,
                _vResource),
                Arrays.asList(
                        new OperationPredicate(_vOperation),
                        new ResourcePredicate(_vResource),
                        // Not using CapabilityPredicate for this version
                        new GenericPredicate(
                                "capability",
                                Arrays.asList(_vCapabilityOperation,_vCapabilityResource))),
                Arrays.asList(
                        // (capability_operation == operation) or (capability_operation == "*")
                        buildExpression(_vCapabilityOperation,_vOperation),
                        // (capability_resource == resource) or (capability_resource == "*")
                        buildExpression(_vCapabilityResource,_vResource)));
    }

    /**
     * Builds (varToCheck == varReference) || (varToCheck == "*"). Example: a capability resource
     * of "*" matches any requested resource, while "t1" matches only a request for "t1".
     */
    static DatalogExpression buildExpression(
            TermVariable varToCheck,
            TermVariable varReference
    )
            throws DatalogException
    {
        // The varToCheck value node is one object shared by both comparisons.
        DatalogExpression
                exprWildcard = new ExpressionValue(_sWildcard),
                exprVarToCheck = new ExpressionValue(varToCheck),
                exprVarReference = new ExpressionValue(varReference),

                exprVarCheckEqualsReference = new ExpressionBinary(
                        ExpressionOperator.EQ,
                        exprVarToCheck,
                        exprVarReference),
                exprVarCheckEqualsWildcard = new ExpressionBinary(
                        ExpressionOperator.EQ,
                        exprVarToCheck,
                        exprWildcard);

        // OR version
        return new ExpressionBinary(
                ExpressionOperator.OR,
                exprVarCheckEqualsReference,
                exprVarCheckEqualsWildcard);
    }
}
