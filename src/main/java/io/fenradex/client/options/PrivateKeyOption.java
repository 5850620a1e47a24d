/*
 * Optional --privateKey holder; unlike KeyPairOption, the value is null when the option is not
 * given.
 */
package io.fenradex.client.options;

import picocli.CommandLine;

public class PrivateKeyOption
{
    @CommandLine.Option(names = {"--privateKey"}, description = "The private key (NOTE: does not leave your machine)")
    private String _privateKey;

    public String getPrivateKey()
    {
        return _privateKey;
    }
}
