package io.fenradex.security.biscuit.authorization;

import java.util.List;

/**
 * wrapper for a complex request model that allows for multiple fragments
 */
public class RequestModelComplex {

    private final RequestMetadata _metadata;
    private final List<RequestFragment> _fragments;

    /**
     * create a complex request containing some metadata and the fragments with operations and resources
     * @param metadata request metadata containing info about the requestor
     * @param fragments list of fragments containing operations and resources
     */
    public RequestModelComplex(RequestMetadata metadata, List<RequestFragment> fragments) {
        _metadata = metadata;
        // the list is stored by reference, so changes the caller makes afterwards show through
        // fragments()
        _fragments = fragments;
    }

    public RequestMetadata metadata() {
        return _metadata;
    }

    /**
     * returns the same list that was passed in, so it can be null or empty
     */
    public List<RequestFragment> fragments() {
        return _fragments;
    }
}
