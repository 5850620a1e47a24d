package io.fenradex.security.biscuit.authorization;

import java.time.OffsetDateTime;

/**
 * metadata associated with a request containing information about the requestor
 */
public class RequestMetadata {

    private final String _userId;
    private final String _smartContractAddr;
    private final OffsetDateTime _timestamp;

    /**
     * default constructor set timestamp set to current time
     * @param userId the user or client making the request, if applicable
     * @param smartContractAddr the smart contract address or public key the request is from, if applicable
     */
    public RequestMetadata(String userId, String smartContractAddr) {
        // the timestamp is taken when the metadata is constructed, not when it is authorized
        this(userId, smartContractAddr, OffsetDateTime.now());
    }

    /**
     * full constructor
     * @param userId the user or client making the request, if applicable
     * @param smartContractAddr the smart contract address or public key the request is from, if applicable
     * @param timestamp the time the request was made
     */
    public RequestMetadata(String userId, String smartContractAddr, OffsetDateTime timestamp) {
        // neither id is required, so both may be null; callers check with hasUserId or
        // hasSmartContractAddr
        _userId = userId;
        _smartContractAddr = smartContractAddr;
        _timestamp = timestamp;
    }

    /**
     * check if this metadata has a userId or not
     * @return true if it has a userId, false otherwise
     */
    public boolean hasUserId() {
        // only null counts as absent, so an empty string still counts as a userId and makes
        // buildWorldFromRequest add a user fact
        return _userId != null;
    }

    /**
     * check if this metadata has a smartContractAddr or not
     * @return true if it has a smartContractAddr, false otherwise
     */
    public boolean hasSmartContractAddr() {
        return _smartContractAddr != null;
    }

    public String userId() {
        return _userId;
    }

    public String smartContractAddr() {
        return _smartContractAddr;
    }

    public OffsetDateTime timestamp() {
        return _timestamp;
    }
}
