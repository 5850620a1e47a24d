/*
 * picocli option holder for building Kafka ICM grants: both --operations and --resources are
 * required and take one or more comma-separated enum names. For example, "--operations A,B"
 * becomes an EnumSet of those two constants, and a repeated name collapses to one entry. The help
 * text lists valid names through ${COMPLETION-CANDIDATES}, and an unknown name is rejected at
 * parse time.
 */
package io.fenradex.client.options;

import io.fenradex.security.biscuit.datalog.constants.KafkaIcmOperation;
import io.fenradex.security.biscuit.datalog.constants.KafkaIcmResource;

import java.util.EnumSet;

import picocli.CommandLine;

public class BiscuitKafkaOption
{
    @CommandLine.Option(names = {"--operations"}, arity = "1..", split = ",",
                        description = {"The set of desired ICM operations to include (multiple values should be comma separated). Valid options: [${COMPLETION-CANDIDATES}]"},
                        required = true)
    private EnumSet<KafkaIcmOperation> _operations;

    @CommandLine.Option(names = {"--resources"}, arity = "1..", split = ",",
                        description = {"The set of desired ICM resources to include (multiple values should be comma separated). Valid options: [${COMPLETION-CANDIDATES}]"},
                        required = true)
    private EnumSet<KafkaIcmResource> _resources;

    public EnumSet<KafkaIcmOperation> getOperations()
    {
        return _operations;
    }

    public EnumSet<KafkaIcmResource> getResources()
    {
        return _resources;
    }
}
