package io.fenradex.security.biscuit.generation;

import com.clevercloud.biscuit.crypto.KeyPair;

import io.fenradex.security.biscuit.datalog.DatalogConstants;
import io.fenradex.security.biscuit.keys.BiscuitKeyHelper;

/**
 * Passes operation and resource strings through unchecked; "*" is the wildcard.
 */
public class WildcardBiscuitGenerator extends BiscuitGenerator {
    public WildcardBiscuitGenerator(final KeyPair keyPair) {
        super(keyPair);
    }

    public WildcardBiscuitGenerator() {
        super(BiscuitKeyHelper.createKeyPair());
    }

    // adds a capability fact with the specified resource and '*' for operation (any operation)
    public WildcardBiscuitGenerator anyOperationForResource(final String resource) {
        addCapabilityFact(DatalogConstants.WILDCARD, resource);
        return this;
    }

    // adds a capability fact with the specified operation and '*' for resource (any resource)
    public WildcardBiscuitGenerator anyResourceForOperation(final String operation) {
        addCapabilityFact(operation, DatalogConstants.WILDCARD);
        return this;
    }

    // adds a capability fact with '*' for values (any operation on any resource)
    public WildcardBiscuitGenerator any() {
        // A single fact granting every operation on every resource.
        addCapabilityFact(DatalogConstants.WILDCARD, DatalogConstants.WILDCARD);
        return this;
    }
}
