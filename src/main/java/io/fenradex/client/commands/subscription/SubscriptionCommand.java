/*
 * Administers a subscription: reading its details and members, renaming it, changing a member's
 * role or removing a member, and creating and redeeming invitations. The group-level --url and
 * --accessToken are the only state the subcommands share. getApi turns them into a fresh service
 * for every call, so no service or response outlives one command.
 */
package io.fenradex.client.commands.subscription;

import io.fenradex.client.options.AccessTokenOption;
import io.fenradex.client.options.SubscriptionRoleOption;
import io.fenradex.client.options.UrlOption;
import io.fenradex.client.options.UserOption;
import io.fenradex.client.services.SubscriptionApiService;
import io.fenradex.client.utils.ErrorUtils;
import io.fenradex.client.utils.JsonHelper;

import picocli.CommandLine;
import picocli.CommandLine.Command;
import picocli.CommandLine.HelpCommand;
import picocli.CommandLine.Mixin;
import picocli.CommandLine.Option;

/**
 * Each subcommand builds a SubscriptionApiService from the URL and token given before it, calls
 * one endpoint and prints the result; a failure returns the exit code from ErrorUtils.onApiError.
 */
@Command(name = SubscriptionCommand.IDENTIFIER, description = SubscriptionCommand.DESCRIPTION, version = "0.0.2",
        subcommands = { HelpCommand.class })
public class SubscriptionCommand {
    public static final String IDENTIFIER = "subscription";
    public static final String DESCRIPTION = "Perform subscription commands.";

    private static final class CommandIds {
        public static final String INFO = "info";
        public static final String USERS = "users";
        public static final String SET_NAME = "set-name";
        public static final String SET_ROLE = "set-role";
        public static final String REMOVE = "remove";
        public static final String INVITE = "invite";
        public static final String JOIN = "join";
    }

    // picocli fills these from options placed before the subcommand name, e.g. security
    // subscription --url U --accessToken T info.
    @Mixin
    private UrlOption _url;

    @Mixin
    private AccessTokenOption _accessToken;

    @Command(name = CommandIds.INFO, description = "Get information about the subscription.")
    public Integer getInfo() throws Exception {
        // Prints the parsed success object, serialized again as JSON, not the raw body.
        var response = getApi().getInfo();
        if (!response.isSuccess()) {
            return ErrorUtils.onApiError(CommandIds.INFO, response);
        }

        JsonHelper.print(response.getSuccess());
        return 0;
    }

    @Command(name = CommandIds.USERS, description = "Get the users of the subscription and their roles.")
    public Integer getUsers() throws Exception {
        var response = getApi().getUsers();
        if (!response.isSuccess()) {
            return ErrorUtils.onApiError(CommandIds.USERS, response);
        }

        JsonHelper.print(response.getSuccess());
        return 0;
    }

    @Command(name = CommandIds.SET_NAME, description = "Rename the subscription.")
    public Integer setName(@Option(names = { "--name" }, description = "The new name of the subscription",
                                   required = true) String name) throws Exception {
        var response = getApi().setName(name);
        if (!response.isSuccess()) {
            return ErrorUtils.onApiError(CommandIds.SET_NAME, response);
        }

        System.out.println("Success");
        return 0;
    }

    @Command(name = CommandIds.SET_ROLE, description = "Change the role of a user.")
    public Integer setRole(@CommandLine.Mixin UserOption user, @CommandLine.Mixin SubscriptionRoleOption role)
                                                                                                          throws Exception {
        // Both the user and the new role come from mixins, so their option names and parsing are
        // defined in those classes.
        var response = getApi().setUserRole(user.getUserId(), role.getRole());
        if (!response.isSuccess()) {
            return ErrorUtils.onApiError(CommandIds.SET_ROLE, response);
        }

        System.out.println("Success");
        return 0;
    }

    @Command(name = CommandIds.REMOVE, description = "Remove a user from the subscription.")
    public Integer removeUser(@CommandLine.Mixin UserOption user) throws Exception {
        var response = getApi().removeUser(user.getUserId());
        if (!response.isSuccess()) {
            return ErrorUtils.onApiError(CommandIds.REMOVE, response);
        }

        System.out.println("Success");
        return 0;
    }

    @Command(name = CommandIds.INVITE, description = "Create an invitation, and print its join code.")
    public Integer invite(@CommandLine.Mixin SubscriptionRoleOption role) throws Exception {
        // Unlike info and users, this prints the raw body unparsed, so the join code appears
        // exactly as the server sends it.
        var response = getApi().createInvite(role.getRole());
        if (!response.isSuccess()) {
            return ErrorUtils.onApiError(CommandIds.INVITE, response);
        }

        System.out.println(response.getBody());
        return 0;
    }

    @Command(name = CommandIds.JOIN, description = "Join a subscription with a join code, and print the new tokens.")
    public Integer join(@Option(names = { "--joinCode" }, description = "The join code of an invitation",
                                required = true) String joinCode) throws Exception {
        // Redeeming a code answers with tokens, which are printed through their own print method.
        var response = getApi().joinInvite(joinCode);
        if (!response.isSuccess()) {
            return ErrorUtils.onApiError(CommandIds.JOIN, response);
        }

        response.getSuccess().print();
        return 0;
    }

    // Builds a new service on each call from the two group options, which picocli has set before
    // any subcommand method runs.
    private SubscriptionApiService getApi() {
        return new SubscriptionApiService(_url.getUrl(), _accessToken.getAccessToken());
    }
}
