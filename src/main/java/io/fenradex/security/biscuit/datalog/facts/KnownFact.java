/*
 * Package-private base, so only classes in this package can extend it.
 */
package io.fenradex.security.biscuit.datalog.facts;

abstract class KnownFact extends DatalogFact {
    protected KnownFact(final String name) {
        super(name);
    }
}
