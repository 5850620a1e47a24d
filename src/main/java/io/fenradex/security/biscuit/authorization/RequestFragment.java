package io.fenradex.security.biscuit.authorization;

/**
 * represents a request fragment containing an operation and a resource
 */
public class RequestFragment {

    private final String _operation;
    private final String _resource;

    /**
     * create a new request fragment containing an operation and resource
     * @param operation the operation to perform
     * @param resource the resource name to perform the operation on
     */
    public RequestFragment(String operation, String resource) {
        _operation = operation;
        _resource = resource;
    }

    public String operation() {
        return _operation;
    }

    public String resource() {
        // the resource is lower-cased on every read while the operation is returned as given; a
        // null resource throws NullPointerException here
        return _resource.toLowerCase();
    }
}
