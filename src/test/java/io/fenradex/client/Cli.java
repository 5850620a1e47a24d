package io.fenradex.client;

import io.fenradex.security.biscuit.authorization.AuthorizerSimple;
import io.fenradex.security.biscuit.authorization.RequestModelSimple;

import com.clevercloud.biscuit.datalog.RunLimits;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

import picocli.CommandLine;

/**
 * Runs the root command as main does, and captures what it prints.
 */
public final class Cli {
    public static final RunLimits LIMITS = new RunLimits(1000, 100, Duration.ofSeconds(2));

    public final int code;
    public final String out;

    private Cli(int code, String out) {
        this.code = code;
        this.out = out;
    }

    public static Cli run(String... args) {
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        PrintStream capture = new PrintStream(buffer, true);
        System.setOut(capture);
        System.setErr(capture);
        try {
            int code = new CommandLine(new SecurityCli()).execute(args);
            return new Cli(code, buffer.toString());
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
    }

    /** The value printed after a label such as "Public key:" or "accessToken:". */
    public String value(String label) {
        for (String line : out.split("\\R")) {
            if (line.startsWith(label)) {
                return line.substring(label.length()).trim();
            }
        }
        throw new AssertionError("no '" + label + "' in:\n" + out);
    }

    public String lastLine() {
        String[] lines = out.trim().split("\\R");
        return lines[lines.length - 1].trim();
    }

    public static boolean allowed(String biscuit, String publicKey, String operation, String resource) {
        try {
            new AuthorizerSimple().setRunLimits(LIMITS).setBiscuit(biscuit, publicKey)
                .setRequestModel(new RequestModelSimple("user", null, operation, resource)).authorize();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
