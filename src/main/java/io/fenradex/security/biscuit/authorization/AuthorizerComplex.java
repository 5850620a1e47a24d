/*
 * Checks that several biscuit tokens together authorize every fragment of a request, where each
 * fragment's resource maps to the public key its biscuit must verify against. Run limits,
 * biscuits, the resource key map and the request model arrive through chained setters; authorize
 * then groups fragments by key and lets each biscuit clear the fragments it can authorize. The
 * request passes only when no fragment is left. Setters other than setRunLimits refuse a second
 * call until reset clears every field.
 */
package io.fenradex.security.biscuit.authorization;

import com.clevercloud.biscuit.crypto.PublicKey;
import com.clevercloud.biscuit.datalog.RunLimits;
import com.clevercloud.biscuit.token.Authorizer;
import com.clevercloud.biscuit.token.Biscuit;

import io.fenradex.security.biscuit.datalog.DatalogWorld;
import io.fenradex.security.biscuit.exceptions.BiscuitAuthorizationError;
import io.fenradex.security.biscuit.exceptions.BiscuitAuthorizationException;
import io.fenradex.security.biscuit.keys.BiscuitKeyHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthorizerComplex {

    private RunLimits _limits;
    private String[] _biscuitStrings;
    private RequestModelComplex _requestModel;
    private Map<String, String> _keyMap;

    public RunLimits runLimits() {
        return _limits;
    }

    public String[] biscuitStrings() {
        return _biscuitStrings;
    }

    public RequestModelComplex requestModel() {
        return _requestModel;
    }

    public Map<String, String> keyMap() {
        return _keyMap;
    }

    public AuthorizerComplex() { }

    /**
     * Clears all four inputs; this is the only way to replace a biscuit array, key map or request
     * model once set.
     */
    public AuthorizerComplex reset() {
        _limits = null;
        _biscuitStrings = null;
        _requestModel = null;
        _keyMap = null;
        return this;
    }

    public AuthorizerComplex setRunLimits(RunLimits runLimits) {
        _limits = runLimits;
        return this;
    }

    public AuthorizerComplex setPublicKeyMap(Map<String, String> keyMap) throws BiscuitAuthorizationException {

        if (_keyMap != null) {
            throw new BiscuitAuthorizationException(
                BiscuitAuthorizationError.INVALID_OPERATION, "resource public key map has already been set"
            );
        }

        _keyMap = keyMap;
        return this;
    }

    public AuthorizerComplex setBiscuits(String[] biscuitStrings) throws BiscuitAuthorizationException {

        if (_biscuitStrings != null) {
            throw new BiscuitAuthorizationException(
                BiscuitAuthorizationError.INVALID_OPERATION, "biscuits have already been set"
            );
        }

        _biscuitStrings = biscuitStrings;
        return this;
    }

    public AuthorizerComplex setRequestModel(RequestModelComplex requestModel) throws BiscuitAuthorizationException {

        if (_requestModel != null) {
            throw new BiscuitAuthorizationException(
                BiscuitAuthorizationError.INVALID_OPERATION, "request model has already been set"
            );
        }

        _requestModel = requestModel;
        return this;
    }

    public void authorize() throws BiscuitAuthorizationException {

        if (_limits == null) {
            throw new BiscuitAuthorizationException(
                BiscuitAuthorizationError.INVALID_OPERATION, "run limits have not been set"
            );
        }

        if (_biscuitStrings == null) {
            throw new BiscuitAuthorizationException(
                BiscuitAuthorizationError.INVALID_OPERATION, "biscuits have not been set"
            );
        }

        if (_keyMap == null) {
            throw new BiscuitAuthorizationException(
                BiscuitAuthorizationError.INVALID_OPERATION, "resource public key map has not been set"
            );
        }

        if (_requestModel == null) {
            throw new BiscuitAuthorizationException(
                BiscuitAuthorizationError.INVALID_OPERATION, "request model has not been set"
            );
        }

        // publicKeyStr -> [ RequestFragments ]
        Map<String, List<RequestFragment>> map = getPublicKeyToFragmentMap();

        // Each biscuit shrinks the shared map in place, so later biscuits only see fragments still
        // unauthorized; a biscuit that matches no remaining key is skipped without error.
        for (int i=0; i<_biscuitStrings.length; i++) {
            tryAuthorize(_biscuitStrings[i], map);
        }

        // Any key left means some fragment was cleared by no biscuit. With no fragments at all the
        // map starts empty and this passes without checking any biscuit.
        if (!map.isEmpty()) {
            throw new BiscuitAuthorizationException(
                BiscuitAuthorizationError.UNAUTHORIZED_COMPLEX, "the request was not fully authorized"
            );
        }

        return;
    }

    /**
     * Maps each resource's public key string to the fragments on that resource, so resources
     * sharing a key share one list. Example: resources a and b both mapped to key K give {K:
     * [fragment a, fragment b]}. A resource absent from the key map fails the whole call with
     * INVALID_INPUT.
     */
    private Map<String, List<RequestFragment>> getPublicKeyToFragmentMap() throws BiscuitAuthorizationException {

        Map<String, List<RequestFragment>> map = new HashMap<>();
        String fragmentResource, resourcePublicKey;
        List<RequestFragment> publicKeyFragments;

        for (RequestFragment fragment : _requestModel.fragments()) {

            fragmentResource = fragment.resource();
            resourcePublicKey = _keyMap.get(fragmentResource);

            if (resourcePublicKey == null) {
                throw new BiscuitAuthorizationException(
                    BiscuitAuthorizationError.INVALID_INPUT, "could not find public key for resource " + fragmentResource
                );
            }

            publicKeyFragments = map.get(resourcePublicKey);

            if (publicKeyFragments == null) {
                publicKeyFragments = new ArrayList<>();
                map.put(resourcePublicKey, publicKeyFragments);
            }

            publicKeyFragments.add(fragment);
        }

        return map;
    }

    /**
     * Removes from the map every fragment this biscuit can authorize under the key it verifies
     * against; all failures here are swallowed, so one biscuit cannot fail the request by itself.
     */
    private void tryAuthorize(String biscuitStr, Map<String, List<RequestFragment>> map) {

        RequestMetadata metadata = _requestModel.metadata();

        Authorizer biscuitAuthorizer = null;
        String biscuitPublicKey = null;

        // find the public key the biscuit verifies against
        for (String publicKeyStr : map.keySet()) {
            try {

                // Parsing with Biscuit.from_b64url checks the token's signature against this key;
                // a mismatch throws and the loop tries the next key. HashMap order decides which
                // key is tried first, and the first that verifies is kept.
                PublicKey publicKey = BiscuitKeyHelper.createPublicKeyFromString(publicKeyStr);
                Biscuit biscuit = Biscuit.from_b64url(biscuitStr, publicKey);

                biscuitAuthorizer = biscuit.authorizer();
                biscuitPublicKey = publicKeyStr;
                break;

            } catch (Exception e) { }
        }

        if (biscuitAuthorizer == null || biscuitPublicKey == null) {
            return;
        }

        List<RequestFragment> allFragments = map.get(biscuitPublicKey);
        List<RequestFragment> authorizedFragments = new ArrayList<>();
        Authorizer fragmentAuthorizer;
        DatalogWorld authWorld;

        for (RequestFragment fragment : allFragments) {
            try {

                // Each fragment gets its own clone so facts and the policy added for one fragment
                // do not carry into the next.
                fragmentAuthorizer = biscuitAuthorizer.clone();

                authWorld = AuthorizerUtils.buildWorldFromRequest(metadata, fragment);
                // deny() then appends a catch-all deny policy after whatever the world added; any
                // exception during authorization leaves the fragment out of authorizedFragments.
                AuthorizerUtils.setAuthorizerFromWorld(fragmentAuthorizer, authWorld, false);
                fragmentAuthorizer.deny();
                AuthorizerUtils.runAuthorization(fragmentAuthorizer, _limits);

                authorizedFragments.add(fragment);

            } catch (Exception e) { }
        }

        // allFragments is the list stored in the map, so removing from it updates the shared
        // state; an emptied key is dropped so authorize can test for an empty map.
        allFragments.removeAll(authorizedFragments);

        if (allFragments.isEmpty()) {
            map.remove(biscuitPublicKey);
        }
    }
}
