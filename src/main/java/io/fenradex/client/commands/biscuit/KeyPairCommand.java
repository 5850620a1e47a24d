/*
 * Runs as a picocli Callable. It hands the optional private key to BiscuitUtils.getKeyPairOrNew
 * with the flag always true, unlike generate, then ignores the returned pair and exits 0.
 */
package io.fenradex.client.commands.biscuit;

import io.fenradex.client.options.PrivateKeyOption;
import io.fenradex.client.utils.BiscuitUtils;

import java.util.concurrent.Callable;

import picocli.CommandLine.Command;
import picocli.CommandLine.Mixin;

@Command(name = KeyPairCommand.IDENTIFIER, description = KeyPairCommand.DESCRIPTION)
public class KeyPairCommand implements Callable<Integer> {
    public static final String IDENTIFIER = "keypair";
    public static final String DESCRIPTION = "Generate (or regenerate) a biscuit key pair.";

    @Mixin
    private PrivateKeyOption _privateKey;

    @Override
    public Integer call() throws Exception {
        BiscuitUtils.getKeyPairOrNew(_privateKey.getPrivateKey(), true);
        return 0;
    }

}
