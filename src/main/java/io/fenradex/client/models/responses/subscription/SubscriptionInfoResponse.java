/*
 * A plain holder for one subscription's details, with six String properties read and written
 * through matching get/set pairs. It carries no mapping annotations, so the property names are
 * exactly the field names. Every value, including the state and the last payment, is kept as a raw
 * string, and no parsing or checking happens in this class.
 */
package io.fenradex.client.models.responses.subscription;

public class SubscriptionInfoResponse
{
    private String subscriptionId;
    private String state;
    private String planName;
    private String lastPayment;
    private String subscriptionName;
    private String providerName;

    public String getSubscriptionId()
    {
        return subscriptionId;
    }

    public String getState()
    {
        return state;
    }

    public String getPlanName()
    {
        return planName;
    }

    public String getLastPayment()
    {
        return lastPayment;
    }

    public String getSubscriptionName()
    {
        return subscriptionName;
    }

    public String getProviderName()
    {
        return providerName;
    }

    public void setSubscriptionId(String value)
    {
        subscriptionId = value;
    }

    public void setState(String value)
    {
        state = value;
    }

    public void setPlanName(String value)
    {
        planName = value;
    }

    public void setLastPayment(String value)
    {
        lastPayment = value;
    }

    public void setSubscriptionName(String value)
    {
        subscriptionName = value;
    }

    public void setProviderName(String value)
    {
        providerName = value;
    }
}
