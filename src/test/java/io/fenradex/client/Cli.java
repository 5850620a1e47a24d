/*
 * Test helper around the root command. run executes a command line in this JVM and keeps its exit
 * code and all printed text, and value and lastLine pick results out of that text. url starts the
 * stub server on first use, and login chains keypair and login. allowed reports whether
 * AuthorizerSimple accepts a request under LIMITS.
 */
package io.fenradex.client;

import io.fenradex.security.biscuit.authorization.AuthorizerSimple;
import io.fenradex.security.biscuit.authorization.RequestModelSimple;

import com.clevercloud.biscuit.datalog.RunLimits;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.time.Duration;

import io.fenradex.stubs.StubServer;

import picocli.CommandLine;

/**
 * Runs the root command as main does, and captures what it prints.
 */
public final class Cli {
    public static final RunLimits LIMITS = new RunLimits(1000, 100, Duration.ofSeconds(2));

    /**
     * Shared by all tests in this JVM and set once, under the lock in url().
     */
    private static String url;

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
        // Errors go to the same buffer, so error messages and normal output appear interleaved in
        // out. The finally block restores both streams even if execute throws. Calling execute
        // instead of main means System.exit never ends the test JVM.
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
        // The first line starting with the label wins, e.g. "Public key:  ab12" gives "ab12".
        for (String line : out.split("\\R")) {
            if (line.startsWith(label)) {
                return line.substring(label.length()).trim();
            }
        }
        throw new AssertionError("no '" + label + "' in:\n" + out);
    }

    public String lastLine() {
        // Trimming first keeps trailing blank lines from becoming the last line.
        String[] lines = out.trim().split("\\R");
        return lines[lines.length - 1].trim();
    }

    /** The URL of the stand-in API server, started once in this JVM on a free port. */
    public static synchronized String url() throws Exception {
        if (url == null) {
            int port;
            // Port 0 makes the operating system choose a free port. The socket is closed so that
            // StubServer can bind that port next.
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            StubServer.start(port);
            url = "http://localhost:" + port;
        }
        return url;
    }

    /** Signs a new user in with a new Ed25519 key pair: { accessToken, refreshToken, privateKey, publicKey }. */
    public static String[] login(String userId, String... more) throws Exception {
        Cli keys = run("auth", "keypair");
        String[] args = { "auth", "login", "--url", url(), "--userId", userId,
            "--privateKey", keys.value("Private key:"), "--publicKey", keys.value("Public key:") };
        // Extra arguments go after the fixed ones, e.g. --joinCode followed by a code.
        Cli login = run(concat(args, more));
        return new String[] { login.value("accessToken:"), login.value("refreshToken:"),
            keys.value("Private key:"), keys.value("Public key:") };
    }

    public static String[] concat(String[] head, String... tail) {
        String[] all = java.util.Arrays.copyOf(head, head.length + tail.length);
        System.arraycopy(tail, 0, all, head.length, tail.length);
        return all;
    }

    /**
     * Any exception while building or running the authorizer, not only a refusal, yields false.
     */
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
