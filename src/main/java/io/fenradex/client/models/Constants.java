package io.fenradex.client.models;

import java.util.List;

public class Constants {

    /**
     * Accepted names of the Ethereum wallet key scheme.
     */
    public static final List<String> SCHEME_ETHEREUM = List.of("ethereum", "secp256k1");
}
