package io.fenradex.security.biscuit.authorization;

import com.clevercloud.biscuit.datalog.RunLimits;
import com.clevercloud.biscuit.error.LogicError;
import com.clevercloud.biscuit.token.Authorizer;

import io.fenradex.security.biscuit.datalog.DatalogWorld;
import io.fenradex.security.biscuit.datalog.checks.CheckConverter;
import io.fenradex.security.biscuit.datalog.checks.DatalogCheck;
import io.fenradex.security.biscuit.datalog.facts.DatalogFact;
import io.fenradex.security.biscuit.datalog.facts.FactConverter;
import io.fenradex.security.biscuit.datalog.facts.OperationFact;
import io.fenradex.security.biscuit.datalog.facts.ResourceFact;
import io.fenradex.security.biscuit.datalog.facts.SmartContractFact;
import io.fenradex.security.biscuit.datalog.facts.UserFact;
import io.fenradex.security.biscuit.datalog.policies.DatalogPolicy;
import io.fenradex.security.biscuit.datalog.policies.MaliciousRequestPolicy;
import io.fenradex.security.biscuit.datalog.policies.MaliciousRequestPolicyLegacy;
import io.fenradex.security.biscuit.datalog.policies.PolicyConverter;
import io.fenradex.security.biscuit.datalog.policies.RequestAuthorizedPolicy;
import io.fenradex.security.biscuit.datalog.rules.DatalogRule;
import io.fenradex.security.biscuit.datalog.rules.RequestAuthorizedRule;
import io.fenradex.security.biscuit.datalog.rules.RequestAuthorizedRuleLegacy;
import io.fenradex.security.biscuit.datalog.rules.RuleConverter;
import io.fenradex.security.biscuit.exceptions.BiscuitAuthorizationError;
import io.fenradex.security.biscuit.exceptions.BiscuitAuthorizationException;
import io.fenradex.security.biscuit.exceptions.DatalogException;
import io.fenradex.security.biscuit.exceptions.ExceptionConverter;

// utilities for authorizing requests using a biscuit token for 2 configurations:
// 1. the simple model with only a single fragment
// 2. the complex model with multiple fragments

class AuthorizerUtils {

    /**
     * build a datalog world from request metadata and request fragment containing operation and resource info
     *
     * @param metadata metadata from the request
     * @param fragment operation and resource info from the request
     * @return datalog world containing request data for authorization
     * @throws DatalogException
     */
    public static DatalogWorld buildWorldFromRequest(RequestMetadata metadata, RequestFragment fragment) throws DatalogException {
        // the world is built fresh for each call and holds only this request's data
        DatalogWorld world = new DatalogWorld();
        // gather request data
        String userId = metadata.userId();
        // both ids are read even though only one fact is added, since the policies below receive
        // both and either may be null
        String scAddr = metadata.smartContractAddr();
        String op = fragment.operation();
        String rsrc = fragment.resource();

        // add facts
        if (metadata.hasUserId()) {
            // a non-null userId takes precedence; the smart contract fact is added only when
            // userId is null, even if scAddr is null as well
            world.facts().add(new UserFact(userId));
        } else {
            world.facts().add(new SmartContractFact(scAddr));
        }
        world.facts().add(new OperationFact(op));
        world.facts().add(new ResourceFact(rsrc));

        // add rules
        world.rules().add(new RequestAuthorizedRule());
        // both rule variants are always added, so a token satisfies authorization through either
        // one
        world.rules().add(new RequestAuthorizedRuleLegacy());

        // add policies
        world.policies().add(new MaliciousRequestPolicy(userId, scAddr, op, rsrc));
        // biscuit applies the first policy that matches, so both malicious-request policies sit
        // ahead of RequestAuthorizedPolicy and reordering changes which decides the result
        world.policies().add(new MaliciousRequestPolicyLegacy(userId, scAddr, op, rsrc));
        world.policies().add(new RequestAuthorizedPolicy(op, rsrc));

        return world;
    }

    /**
     * set an authorizer's datalog start state from a datalog world
     *
     * @param authorizer authorizer to modify
     * @param world the world to set the authorizer
     * @throws DatalogException
     * @throws BiscuitAuthorizationException policy has already been set in authorizer
     */
    public static void setAuthorizerFromWorld(Authorizer authorizer, DatalogWorld world, boolean policyExists) throws DatalogException, BiscuitAuthorizationException {
        // add facts, rules, checks, and policy as specified by the datalog world
        for (DatalogFact fact : world.facts()) {
            // facts, rules and checks are added before the policy guard, so when it throws the
            // authorizer has already been modified
            authorizer.add_fact(FactConverter.Writer.convert(fact));
        }
        for (DatalogRule rule : world.rules()) {
            authorizer.add_rule(RuleConverter.Writer.convert(rule));
        }
        for (DatalogCheck check : world.checks()) {
            authorizer.add_check(CheckConverter.Writer.convert(check));
        }
        // a world with no policies skips the guard, so facts, rules or checks can still be layered
        // onto an authorizer that already has a policy
        if (!world.policies().isEmpty()) {
            // the caller tracks policyExists; this method never updates it
            if (policyExists) {
                throw new BiscuitAuthorizationException(BiscuitAuthorizationError.INVALID_OPERATION,
                        "policy has already been set");
            }
            for (DatalogPolicy policy : world.policies()) {
                authorizer.add_policy(PolicyConverter.Writer.convert(policy));
            }
        }
    }

    /**
     * run an authorization (datalog evaluation)
     *
     * @param authorizer authorizer to evaluate
     * @param runLimits resource limits for the authorization
     * @throws BiscuitAuthorizationException
     */
    public static void runAuthorization(Authorizer authorizer, RunLimits runLimits) throws BiscuitAuthorizationException {
        // run the datalog authorization (query) and interpret its results
        try {
            // authorize throws on every failure, so returning normally means a policy allowed the
            // request
            authorizer.authorize(runLimits);
        }
        catch (com.clevercloud.biscuit.error.Error.Timeout t) {
            // the message reports the configured limit, not the elapsed time; the other limit
            // errors below do the same
            throw new BiscuitAuthorizationException(BiscuitAuthorizationError.BAD_RUN_LIMITS,
                    "timeout (" + runLimits.maxTime.toMillis() + "ms) reached");
        }
        catch (com.clevercloud.biscuit.error.Error.TooManyFacts tmf) {
            throw new BiscuitAuthorizationException(BiscuitAuthorizationError.BAD_RUN_LIMITS,
                    "max facts (" + runLimits.maxFacts + ") reached");
        }
        catch (com.clevercloud.biscuit.error.Error.TooManyIterations tmi) {
            throw new BiscuitAuthorizationException(BiscuitAuthorizationError.BAD_RUN_LIMITS,
                    "max iters (" + runLimits.maxIterations + ") reached");
        }
        catch (com.clevercloud.biscuit.error.Error.FailedLogic fl) {
            // logic failures split into failed checks or deny policies, no policy matching, and
            // any other datalog error
            LogicError le = fl.error;
            if (le instanceof LogicError.Unauthorized) {
                throw ExceptionConverter.convertUnauthorizedError((LogicError.Unauthorized) le);
            }
            else if (le instanceof LogicError.NoMatchingPolicy) {
                // reached when no policy matched at all, so a world built without
                // RequestAuthorizedPolicy ends here
                throw new BiscuitAuthorizationException(BiscuitAuthorizationError.INVALID_OPERATION,
                        "no matching policy found");
            }
            else {
                throw ExceptionConverter.convertDatalogError(le);
            }
        }
    }
}
