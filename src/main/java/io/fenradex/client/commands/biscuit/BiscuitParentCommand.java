/*
 * Groups the help, keypair and generate subcommands under one biscuit command, with no logic of
 * its own.
 */
package io.fenradex.client.commands.biscuit;

import picocli.CommandLine.Command;
import picocli.CommandLine.HelpCommand;

@Command(name = "biscuit", description = "Perform biscuit commands.", version = "0.0.2",
        subcommands = { HelpCommand.class, KeyPairCommand.class, GenerateCommand.class })
public class BiscuitParentCommand {

}
