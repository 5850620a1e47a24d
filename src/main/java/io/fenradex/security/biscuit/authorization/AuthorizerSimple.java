/*
 * Authorizes one request against one biscuit token. Callers set the biscuit once, from its Base64
 * URL form plus a public key string or as a parsed Biscuit, then apply an authorizer world and a
 * default policy, or call setRequestModel, which does both with a deny default; run limits may be
 * set at any point. authorize refuses to run until all four are in place, and the one-shot setters
 * refuse a second call until reset clears everything.
 */
package io.fenradex.security.biscuit.authorization;

import com.clevercloud.biscuit.datalog.RunLimits;
import com.clevercloud.biscuit.token.Authorizer;
import com.clevercloud.biscuit.token.Biscuit;

import io.fenradex.security.biscuit.datalog.DatalogWorld;
import io.fenradex.security.biscuit.datalog.policies.PolicyType;
import io.fenradex.security.biscuit.exceptions.BiscuitAuthorizationError;
import io.fenradex.security.biscuit.exceptions.BiscuitAuthorizationException;
import io.fenradex.security.biscuit.exceptions.BiscuitSerdesError;
import io.fenradex.security.biscuit.exceptions.BiscuitSerdesException;
import io.fenradex.security.biscuit.exceptions.DatalogException;
import io.fenradex.security.biscuit.exceptions.ExceptionConverter;
import io.fenradex.security.biscuit.keys.BiscuitKeyHelper;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;

public class AuthorizerSimple {

    private Authorizer _authorizer;
    private DatalogWorld _world;
    private RunLimits _limits;
    /**
     * Records whether setDefaultPolicy has run; it is also handed to
     * AuthorizerUtils.setAuthorizerFromWorld.
     */
    private boolean _policyExists;

    public Authorizer authorizer() {
        return _authorizer;
    }

    public DatalogWorld authorizerWorld() {
        return _world;
    }

    public RunLimits runLimits() {
        return _limits;
    }

    public AuthorizerSimple() {
        reset();
    }

    public AuthorizerSimple reset() {

        _authorizer = null;
        _world = null;
        _policyExists = false;
        _limits = null;

        return this;
    }

    public AuthorizerSimple setRunLimits(RunLimits runLimits) {
        _limits = runLimits;
        return this;
    }

    public AuthorizerSimple setBiscuit(String biscuit, String publicKey) throws BiscuitAuthorizationException, BiscuitSerdesException {

        if (_authorizer != null) {
            throw new BiscuitAuthorizationException(
                    BiscuitAuthorizationError.INVALID_OPERATION, "biscuit has already been set"
            );
        }

        Biscuit b;

        try {
            // Parsing checks the token's signature against the given key. Algorithm, signature,
            // key and biscuit library errors become DESERIALIZATION_VERIFIED, while
            // IllegalArgumentException is reported as DESERIALIZATION_B64.
            b = Biscuit.from_b64url(biscuit, BiscuitKeyHelper.createPublicKeyFromString(publicKey));
        }
        catch (NoSuchAlgorithmException | SignatureException | InvalidKeyException | com.clevercloud.biscuit.error.Error e) {
            throw new BiscuitSerdesException(BiscuitSerdesError.DESERIALIZATION_VERIFIED, e.getMessage());
        }
        catch (IllegalArgumentException iae) {
            throw new BiscuitSerdesException(BiscuitSerdesError.DESERIALIZATION_B64, iae.getMessage());
        }

        setAuthorizerFromBiscuit(b);

        return this;
    }

    /**
     * Takes an already parsed Biscuit, skipping key handling, under the same once-only rule.
     */
    public AuthorizerSimple setBiscuit(Biscuit biscuit) throws BiscuitAuthorizationException {

        if (_authorizer != null) {
            throw new BiscuitAuthorizationException(
                    BiscuitAuthorizationError.INVALID_OPERATION, "biscuit has already been set"
            );
        }

        setAuthorizerFromBiscuit(biscuit);

        return this;
    }

    void setAuthorizerFromBiscuit(Biscuit biscuit) throws BiscuitAuthorizationException {

        try {
            // A FailedLogic error raised while creating the authorizer is turned into the
            // project's exception through ExceptionConverter.
            _authorizer = biscuit.authorizer();
        }
        catch (com.clevercloud.biscuit.error.Error.FailedLogic fl) {
            throw ExceptionConverter.convertDatalogError(fl.error);
        }
    }

    public AuthorizerSimple setAuthorizerWorld(DatalogWorld authorizerWorld) throws BiscuitAuthorizationException, DatalogException {

        if (_authorizer == null) {
            throw new BiscuitAuthorizationException(
                    BiscuitAuthorizationError.INVALID_OPERATION, "biscuit has not been set"
            );
        }

        if (_world != null) {
            throw new BiscuitAuthorizationException(
                    BiscuitAuthorizationError.INVALID_OPERATION, "authorizer world has already been set"
            );
        }

        // The current policy flag is passed on, so the world is applied knowing whether a default
        // policy is already in place.
        AuthorizerUtils.setAuthorizerFromWorld(_authorizer, authorizerWorld, _policyExists);
        // _world is recorded only after the world is applied, so if applying throws, _world stays
        // null and authorize still reports it as missing.
        _world = authorizerWorld;

        return this;
    }

    public AuthorizerSimple setDefaultPolicy(PolicyType type) throws BiscuitAuthorizationException {

        if (_authorizer == null) {
            throw new BiscuitAuthorizationException(
                    BiscuitAuthorizationError.INVALID_OPERATION, "biscuit has not been set"
            );
        }

        if (_policyExists) {
            throw new BiscuitAuthorizationException(
                    BiscuitAuthorizationError.INVALID_OPERATION, "policy has already been set"
            );
        }

        // Only ALLOW and DENY are accepted; any other PolicyType, including null, throws and
        // leaves _policyExists false.
        if (type == PolicyType.ALLOW) {
            _authorizer.allow();
        }
        else if (type == PolicyType.DENY) {
            _authorizer.deny();
        }
        else {
            throw new BiscuitAuthorizationException(
                    BiscuitAuthorizationError.INVALID_OPERATION, "policy type " + type + " not defined as a default"
            );
        }

        _policyExists = true;

        return this;
    }

    /**
     * Builds the world from the request's metadata and single fragment, applies it, then sets a
     * deny default, so a later setDefaultPolicy call is refused. If a policy was already set, the
     * world is applied and stored before this throws.
     */
    public AuthorizerSimple setRequestModel(RequestModelSimple requestModel) throws BiscuitAuthorizationException, DatalogException {

        RequestMetadata metadata = requestModel.metadata();
        RequestFragment fragment = requestModel.fragment();

        DatalogWorld world = AuthorizerUtils.buildWorldFromRequest(metadata, fragment);

        setAuthorizerWorld(world);

        return setDefaultPolicy(PolicyType.DENY);
    }

    /**
     * Inputs are checked in this order, so the first missing one is reported; failures of the
     * authorization run itself come from AuthorizerUtils.runAuthorization.
     */
    public void authorize() throws BiscuitAuthorizationException {

        if (_limits == null) {
            throw new BiscuitAuthorizationException(
                    BiscuitAuthorizationError.INVALID_OPERATION, "Run limits have not been set"
            );
        }

        if (_authorizer == null) {
            throw new BiscuitAuthorizationException(
                    BiscuitAuthorizationError.INVALID_OPERATION, "biscuit has not been set"
            );
        }

        if (_world == null) {
            throw new BiscuitAuthorizationException(
                    BiscuitAuthorizationError.INVALID_OPERATION, "authorizer world has not been set"
            );
        }

        if (!_policyExists) {
            throw new BiscuitAuthorizationException(
                    BiscuitAuthorizationError.INVALID_OPERATION, "policy has not been set"
            );
        }

        // lastly, let's authorize
        AuthorizerUtils.runAuthorization(_authorizer, _limits);
    }
}
