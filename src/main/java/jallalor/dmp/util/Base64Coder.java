package jallalor.dmp.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Standard Base64 (with padding, no line breaks).
 */
public class Base64Coder {

    public static char[] encode(byte[] in) {
        return Base64.getEncoder().encodeToString(in).toCharArray();
    }

    /**
     * Encodes the UTF-8 bytes of s.
     */
    public static String encodeString(String s) {
        return new String(encode(s.getBytes(StandardCharsets.UTF_8)));
    }
}
