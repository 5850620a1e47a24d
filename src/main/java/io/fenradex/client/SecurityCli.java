/*
 * Entry point of the command-line client. picocli parses the arguments and dispatches to the
 * subcommand method they name, and main turns that method's Integer result into the process exit
 * status. mixinStandardHelpOptions adds --help and --version, and --version prints the version
 * string set here.
 */
package io.fenradex.client;

import io.fenradex.client.commands.activity.ActivityCommand;
import io.fenradex.client.commands.auth.AuthCommand;
import io.fenradex.client.commands.biscuit.BiscuitParentCommand;
import io.fenradex.client.commands.discovery.DiscoverCommand;
import io.fenradex.client.commands.sql.SqlCommand;
import io.fenradex.client.commands.sql.SqlSupportCommand;
import io.fenradex.client.commands.subscription.SubscriptionCommand;

import picocli.CommandLine;
import picocli.CommandLine.Command;
import picocli.CommandLine.HelpCommand;

/**
 * The root command: registers the command groups and exits with the status the command returns.
 */
@Command(name = SecurityCli.IDENTIFIER, description = SecurityCli.DESCRIPTION, version = "0.0.2",
        mixinStandardHelpOptions = true,
        subcommands = { HelpCommand.class, BiscuitParentCommand.class, DiscoverCommand.class, SqlCommand.class,
                SqlSupportCommand.class, AuthCommand.class,
                SubscriptionCommand.class, ActivityCommand.class })
public class SecurityCli {
    public static final String IDENTIFIER = "security";
    public static final String DESCRIPTION = "Command-line client of the data-warehouse API, and biscuit tools.";

    public static void main(String[] args) {
        // The operating system keeps only the low byte of the status, so a command returning -1
        // ends with status 255 on POSIX systems.
        System.exit(new CommandLine(new SecurityCli()).execute(args));
    }
}
