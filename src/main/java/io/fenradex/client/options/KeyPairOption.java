/*
 * Collects a required private and public key pair plus an optional scheme for commands that sign
 * locally.
 */
package io.fenradex.client.options;

import picocli.CommandLine;

public class KeyPairOption
{
    @CommandLine.Option(names = {"--privateKey"}, description = "The private key (NOTE: does not leave your machine)", required = true)
    private String _privateKey;

    @CommandLine.Option(names = {"--publicKey"}, description = "The public key", required = true)
    private String _publicKey;

    /**
     * No default, so getScheme returns null when --scheme is not given.
     */
    @CommandLine.Option(names = {"--scheme"}, description = "The key scheme")
    private String _scheme;

    public String getPrivateKey()
    {
        return _privateKey;
    }

    public String getPublicKey()
    {
        return _publicKey;
    }

    public String getScheme()
    {
        return _scheme;
    }
}
