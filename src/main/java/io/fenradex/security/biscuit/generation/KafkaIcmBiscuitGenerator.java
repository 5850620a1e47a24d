package io.fenradex.security.biscuit.generation;

import com.clevercloud.biscuit.crypto.KeyPair;

import io.fenradex.security.biscuit.datalog.DatalogConstants;
import io.fenradex.security.biscuit.datalog.constants.KafkaIcmOperation;
import io.fenradex.security.biscuit.datalog.constants.KafkaIcmResource;
import io.fenradex.security.biscuit.keys.BiscuitKeyHelper;

/**
 * Maps Kafka ICM enum constants to their Value; "*" is written as the wildcard operation or
 * resource.
 */
public class KafkaIcmBiscuitGenerator extends BiscuitGenerator {
    public KafkaIcmBiscuitGenerator(final KeyPair keyPair) {
        super(keyPair);
    }

    public KafkaIcmBiscuitGenerator() {
        super(BiscuitKeyHelper.createKeyPair());
    }

    // adds a capability fact with the specified operation and '*' for resource (any resource)
    public KafkaIcmBiscuitGenerator anyResourceForOperation(final KafkaIcmOperation operation) {
        // The inherited call returns BiscuitGenerator, so its result is dropped and this is
        // returned to keep the subtype for chaining.
        addCapabilityFact(operation.Value, DatalogConstants.WILDCARD);
        return this;
    }

    // adds a capability fact with the specified resource and '*' for operation (any operation)
    public KafkaIcmBiscuitGenerator anyOperationForResource(final KafkaIcmResource resource) {
        addCapabilityFact(DatalogConstants.WILDCARD, resource.Value);
        return this;
    }

    // adds a capability fact with the provided value for operation & resource
    public KafkaIcmBiscuitGenerator addCapabilityFact(final KafkaIcmOperation operation, final KafkaIcmResource resource) {
        // With String args this resolves to the base-class overload, so there is no recursion.
        addCapabilityFact(operation.Value, resource.Value);
        return this;
    }
}
