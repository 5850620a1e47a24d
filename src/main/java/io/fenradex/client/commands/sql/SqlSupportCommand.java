/*
 * Produces a sample CREATE TABLE statement and a matching biscuit from one key pair. The biscuit
 * grants the CREATE operation on the given resource id. The statement's WITH clause embeds that
 * same key pair's public key and the chosen access type, and both results are printed one after
 * the other.
 */
package io.fenradex.client.commands.sql;

import com.clevercloud.biscuit.crypto.KeyPair;

import io.fenradex.client.models.data.AccessType;
import io.fenradex.client.options.PrivateKeyOption;
import io.fenradex.client.options.ResourceIdOption;
import io.fenradex.client.utils.BiscuitUtils;
import io.fenradex.security.biscuit.datalog.constants.SqlOperation;
import io.fenradex.security.biscuit.generation.SqlBiscuitGenerator;
import io.fenradex.security.biscuit.keys.BiscuitKeyHelper;

import picocli.CommandLine;
import picocli.CommandLine.Command;
import picocli.CommandLine.HelpCommand;
import picocli.CommandLine.Model.CommandSpec;
import picocli.CommandLine.Option;
import picocli.CommandLine.Spec;

@Command(name = SqlSupportCommand.IDENTIFIER, description = SqlSupportCommand.DESCRIPTION, version = "0.0.2",
        subcommands = { HelpCommand.class, })
public class SqlSupportCommand {
    public static final String IDENTIFIER = "sql-support";
    public static final String DESCRIPTION = "Perform supporting SQL commands.";

    @Spec
    CommandSpec spec;

    @Command(name = "table-authz", description = "Generate sample authorization metadata for a SQL CREATE TABLE command.")
    public Integer tableAuthz(@CommandLine.Mixin PrivateKeyOption privateKeyOption,
                              @CommandLine.Mixin ResourceIdOption resourceIdOption,
                              @Option(names = { "--accessType" },
                                      description = "The table access type - defines what operations need biscuit authorization. "
                                              + "Values: ${COMPLETION-CANDIDATES}",
                                      required = true) AccessType accessType) throws Exception {

        final String VAR_RESOURCE_ID = "{{RESOURCE_ID}}";
        final String VAR_PUBLIC_KEY = "{{PUBLIC_KEY}}";
        final String VAR_ACCESS_TYPE = "{{ACCESS_TYPE}}";
        // Template with three placeholders. For example, resource id orders becomes CREATE TABLE
        // orders (ID INT, NAME VARCHAR, PRIMARY KEY (ID)) WITH
        // "public_key=<key>,access_type=<value>".
        final String CREATE_TABLE_SQL = "CREATE TABLE " + VAR_RESOURCE_ID + " (ID INT, NAME VARCHAR, PRIMARY KEY (ID)) "
                + "WITH \"public_key=" + VAR_PUBLIC_KEY + "," + "access_type=" + VAR_ACCESS_TYPE + "\"";

        String resourceId = resourceIdOption.getResourceId(spec.commandLine());
        String privateKey = privateKeyOption.getPrivateKey();

        // The flag is true only when no private key was given, the same rule the generate
        // subcommands use.
        KeyPair keyPair = BiscuitUtils.getKeyPairOrNew(privateKey, privateKey == null);

        String biscuit = new SqlBiscuitGenerator(keyPair).addCapabilityFact(SqlOperation.CREATE, resourceId)
                .generate().getBase64Encoded();

        // String.replace swaps every occurrence, applied in the order resource id, public key,
        // access type. A resource id that contains a later placeholder would itself be rewritten
        // by the following replace.
        String statement = CREATE_TABLE_SQL.replace(VAR_RESOURCE_ID, resourceId)
                .replace(VAR_PUBLIC_KEY, BiscuitKeyHelper.getPublicKey(keyPair))
                .replace(VAR_ACCESS_TYPE, accessType.Value);

        System.out.println("Biscuit: " + biscuit);
        System.out.println("Table create DDL: " + statement);
        return 0;
    }
}
