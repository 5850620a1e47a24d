/*
 * Static helpers only: Base64 both ways, hex one way.
 */
package io.fenradex.client.utils;

import java.util.HexFormat;

/**
 * Text encodings of key and signature bytes.
 */
public class Encoder {

    public static class Base64 {

        /**
         * Uses the standard alphabet with padding, not the URL-safe one.
         */
        public static String toString(byte[] bytes) {
            return java.util.Base64.getEncoder().encodeToString(bytes);
        }

        public static byte[] toBytes(String text) {
            return java.util.Base64.getDecoder().decode(text);
        }
    }

    public static class Hex {

        /**
         * Lowercase with no separators, e.g. bytes 0x0A 0xFF give "0aff".
         */
        public static String toString(byte[] bytes) {
            return HexFormat.of().formatHex(bytes);
        }
    }
}
