/*
 * Required --role value, which picocli converts to a SubscriptionRole constant, rejecting names
 * that match none.
 */
package io.fenradex.client.options;

import io.fenradex.client.models.data.SubscriptionRole;

import picocli.CommandLine;

public class SubscriptionRoleOption
{
    @CommandLine.Option(names = {"--role"}, description = "The desired role for the user to have in the subscription", required = true)
    private SubscriptionRole _role;

    public SubscriptionRole getRole()
    {
        return _role;
    }
}
