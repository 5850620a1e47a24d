/*
 * Names three subscription roles: OWNER, ADMIN and MEMBER.
 */
package io.fenradex.client.models.data;

public enum SubscriptionRole {

    OWNER,
    ADMIN,
    MEMBER
}
