/*
 * STAND-IN: the subscription part of the stand-in API server (see StubServer). A plain billing
 * stand-in: it answers unpaid, with no plan and no payment; it keeps names, members and invites.
 */
package io.fenradex.stubs;

import io.fenradex.client.models.data.SubscriptionRole;
import io.fenradex.stubs.StubServer.Call;
import io.fenradex.stubs.StubServer.Failure;
import io.fenradex.stubs.StubServer.Subscription;
import io.fenradex.stubs.StubServer.User;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

class SubscriptionStub {
    private static final String BASE = "/v1/subscription";

    private final StubServer _stub;

    SubscriptionStub(StubServer stub) {
        _stub = stub;
        stub.route("GET", BASE, false, this::info);
        stub.route("GET", BASE + "/users", false, call -> Map.of("roleMap", subscription(call).roles));
        stub.route("PUT", BASE + "/name", false, call -> {
            managed(call).name = call.query.get("subscriptionName");
            return null;
        });
        stub.route("POST", BASE + "/setrole/", false, call -> {
            member(managed(call), call.tail).roles.put(call.tail, role(call));
            return null;
        });
        stub.route("POST", BASE + "/remove/", false, call -> {
            member(managed(call), call.tail).roles.remove(call.tail);
            stub.users.get(call.tail).subscription = null;
            return null;
        });
        stub.route("POST", BASE + "/invite", false, call -> {
            String joinCode = UUID.randomUUID().toString();
            stub.invites.put(joinCode, new Object[] { managed(call), role(call) });
            return joinCode;
        });
        stub.route("POST", BASE + "/invite/", false, call -> {
            join(stub, stub.users.get(call.userId), call.userId, call.tail);
            stub.endSession(stub.sessions.get(call.bearer()));
            return StubServer.tokens(stub.newSession(call.userId));
        });
    }

    /** Moves a user into the subscription of an invite, with its role; the invite is used up. */
    static void join(StubServer stub, User user, String userId, String joinCode) {
        Object[] invite = stub.invites.remove(joinCode);
        if (invite == null) {
            throw new Failure(404, "unknown join code");
        }
        if (user.subscription != null) {
            user.subscription.roles.remove(userId);
        }
        user.subscription = (Subscription) invite[0];
        user.subscription.roles.put(userId, (String) invite[1]);
    }

    private Object info(Call call) {
        Subscription subscription = subscription(call);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("subscriptionId", subscription.id);
        info.put("state", "UNPAID");
        info.put("planName", null);
        info.put("lastPayment", null);
        info.put("subscriptionName", subscription.name);
        info.put("providerName", null);
        return info;
    }

    private Subscription subscription(Call call) {
        Subscription subscription = _stub.users.get(call.userId).subscription;
        if (subscription == null) {
            throw new Failure(404, "the user is in no subscription");
        }
        return subscription;
    }

    /** The caller's subscription, which the caller must own or administer. */
    private Subscription managed(Call call) {
        Subscription subscription = subscription(call);
        if (subscription.roles.get(call.userId).equals("MEMBER")) {
            throw new Failure(403, "only an owner or admin can manage the subscription");
        }
        return subscription;
    }

    private static Subscription member(Subscription subscription, String userId) {
        if (!subscription.roles.containsKey(userId)) {
            throw new Failure(404, "user " + userId + " is not a member of the subscription");
        }
        return subscription;
    }

    private static String role(Call call) {
        return SubscriptionRole.valueOf(call.query.get("role")).name();
    }
}
