// Stand-in for the maker's jallalor.libs util library: MD5 digests as lower-case hex.
package jallalor.libs.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

public enum MD5 {
    Instance;

    /**
     * Lower-case hex MD5 of the UTF-8 bytes of s.
     */
    public String encode2String(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return HexFormat.of().formatHex(md.digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
