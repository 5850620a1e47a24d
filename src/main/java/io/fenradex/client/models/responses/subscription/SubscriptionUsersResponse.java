package io.fenradex.client.models.responses.subscription;

import io.fenradex.client.models.data.SubscriptionRole;

import java.util.Map;

/**
 * The members of a subscription, each user id mapped to its role. Binds by bean property name.
 */
public class SubscriptionUsersResponse
{
    private Map<String, SubscriptionRole> roleMap;

    public Map<String, SubscriptionRole> getRoleMap()
    {
        return roleMap;
    }

    public void setRoleMap(Map<String, SubscriptionRole> value)
    {
        roleMap = value;
    }
}
