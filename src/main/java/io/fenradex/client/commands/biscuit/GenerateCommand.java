/*
 * Prints a base64-encoded biscuit built from a key pair, through three picocli method subcommands.
 * Each subcommand gets its key pair from getKeyPair, picks a generator and a set of capability
 * calls from its options, then prints the encoded token and returns exit code 0. The kafka
 * subcommand turns full selections into wildcard or per-axis grants, and otherwise adds one fact
 * per operation and resource pair. The table subcommand checks explicit operations, then
 * read-write, then read-only, in that order.
 */
package io.fenradex.client.commands.biscuit;

import com.clevercloud.biscuit.crypto.KeyPair;

import io.fenradex.client.options.BiscuitKafkaOption;
import io.fenradex.client.options.BiscuitTableOption;
import io.fenradex.client.options.PrivateKeyOption;
import io.fenradex.client.utils.BiscuitUtils;
import io.fenradex.security.biscuit.datalog.constants.KafkaIcmOperation;
import io.fenradex.security.biscuit.datalog.constants.KafkaIcmResource;
import io.fenradex.security.biscuit.datalog.constants.SqlOperation;
import io.fenradex.security.biscuit.generation.KafkaIcmBiscuitGenerator;
import io.fenradex.security.biscuit.generation.SqlBiscuitGenerator;
import io.fenradex.security.biscuit.generation.WildcardBiscuitGenerator;

import java.util.EnumSet;
import java.util.Set;

import picocli.CommandLine;
import picocli.CommandLine.Command;
import picocli.CommandLine.HelpCommand;

@Command(name = GenerateCommand.IDENTIFIER, description = GenerateCommand.DESCRIPTION, subcommands = { HelpCommand.class })
public class GenerateCommand {
    public static final String IDENTIFIER = "generate";
    public static final String DESCRIPTION = "Generate a biscuit.";

    @Command(name = "wildcard",
             description = "Generate a wildcard biscuit, granting any operation on any resource with a matching public key.")
    public Integer callWildcard(@CommandLine.Mixin PrivateKeyOption privateKey) throws Exception {

        // The token is the only output and is printed on one line.
        String biscuit = new WildcardBiscuitGenerator(getKeyPair(privateKey)).any().generate().getBase64Encoded();
        System.out.println(biscuit);
        return 0;
    }

    @Command(name = "kafka",
             description = "Generate a Kafka infrastructure biscuit, enabling Kafka topic, user, acl configuration.")
    public Integer callKafka(@CommandLine.Mixin PrivateKeyOption privateKey, @CommandLine.Mixin BiscuitKafkaOption option)
                                                                                                                           throws Exception {
        EnumSet<KafkaIcmOperation> operations = option.getOperations();
        EnumSet<KafkaIcmResource> resources = option.getResources();

        // An empty selection prints a notice and still exits with 0, so the exit code alone does
        // not separate this case from success.
        if (operations.isEmpty() || resources.isEmpty()) {
            System.out.println("No operation or resource specified");
            return 0;
        }

        // containsAll against the full enum tells whether every constant was chosen, whatever
        // order or duplicates the options held.
        boolean allOps = operations.containsAll(EnumSet.allOf(KafkaIcmOperation.class));
        boolean allRsrcs = resources.containsAll(EnumSet.allOf(KafkaIcmResource.class));

        String biscuit;
        // When both axes are complete, the result is the same as the wildcard subcommand.
        if (allOps && allRsrcs) {
            biscuit = new WildcardBiscuitGenerator(getKeyPair(privateKey)).any().generate().getBase64Encoded();
        }
        else {
            KafkaIcmBiscuitGenerator kibg = new KafkaIcmBiscuitGenerator(getKeyPair(privateKey));

            // With every operation chosen, one grant is added per resource. For example, resources
            // {A, B} give two anyOperationForResource calls instead of one fact per operation.
            if (allOps) {
                for (KafkaIcmResource resource : resources) {
                    kibg.anyOperationForResource(resource);
                }
            }
            else if (allRsrcs) {
                for (KafkaIcmOperation operation : operations) {
                    kibg.anyResourceForOperation(operation);
                }
            }
            else {
                // Partial selections on both axes add the cross product: 2 operations by 3
                // resources add 6 capability facts.
                for (KafkaIcmResource resource : resources) {
                    for (KafkaIcmOperation operation : operations) {
                        kibg.addCapabilityFact(operation, resource);
                    }
                }
            }
            // All grants build up on the one generator, so generate must run after the loops.
            biscuit = kibg.generate().getBase64Encoded();
        }

        System.out.println(biscuit);
        return 0;
    }

    @Command(name = "table", description = "Generate a database table biscuit.")
    public Integer callTable(@CommandLine.Mixin PrivateKeyOption privateKey, @CommandLine.Mixin BiscuitTableOption option)
                                                                                                                            throws Exception {

        Set<String> resources = option.getResources();
        EnumSet<SqlOperation> operations = option.getOperations();
        boolean readOnly = option.getReadOnly();
        boolean readWrite = option.getReadWrite();

        SqlBiscuitGenerator sbg = new SqlBiscuitGenerator(getKeyPair(privateKey));

        // Explicit operations take priority over both switches, and a null set counts as empty.
        // Each operation is paired with each resource, so an empty resource set adds nothing, yet
        // generate and print still run.
        if (operations != null && !operations.isEmpty()) {
            for (SqlOperation sqlOperation : operations) {
                for (String resource : resources) {
                    sbg.addCapabilityFact(sqlOperation, resource);
                }
            }
        }
        else if (readWrite) {
            for (String resource : resources) {
                sbg.allowReadWriteForResource(resource);
            }
        }
        else if (readOnly) {
            for (String resource : resources) {
                sbg.allowReadOnlyForResource(resource);
            }
        }
        else {
            System.out.println("No operation configuration specified");
            return 0;
        }

        System.out.println(sbg.generate().getBase64Encoded());

        return 0;
    }

    // Shared by all subcommands. Passes the given private key to BiscuitUtils.getKeyPairOrNew,
    // with the second argument true only when no key was supplied.
    private static KeyPair getKeyPair(PrivateKeyOption option) {
        String privateKey = option.getPrivateKey();
        return BiscuitUtils.getKeyPairOrNew(privateKey, privateKey == null);
    }
}
