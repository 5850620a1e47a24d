package io.fenradex.security.biscuit.authorization;

/**
 * wrapper for a simple request model, requests have only one fragment
 */
public class RequestModelSimple {

    private final RequestMetadata _metadata;
    private final RequestFragment _fragment;

    /**
     * create a simple request from the userId, smart contract address, operation and resource
     * @param userId the user or client making the request
     * @param address the smart contract address or public key the request is from
     * @param operation the operation to perform
     * @param resource the resource to perform the operation on
     */
    public RequestModelSimple(String userId, String address, String operation, String resource) {
        // the timestamp is set to now through the two-argument metadata constructor
        this(new RequestMetadata(userId, address), new RequestFragment(operation, resource));
    }

    /**
     * create a simple request containing metadata and only one fragment with an operation and resource
     * @param metadata request metadata containing info about the requestor
     * @param fragment the fragment containing the operation and resource info
     */
    public RequestModelSimple(RequestMetadata metadata, RequestFragment fragment) {
        _metadata = metadata;
        _fragment = fragment;
    }

    public RequestMetadata metadata() {
        return _metadata;
    }

    public RequestFragment fragment() {
        return _fragment;
    }
}
