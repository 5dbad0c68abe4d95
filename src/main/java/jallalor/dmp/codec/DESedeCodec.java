package jallalor.dmp.codec;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Decrypts the {@code v} parameter that apps send to /get/token and /api/app/feedback: hex text (either
 * case, as HexUtils reads it) of DESede/ECB/PKCS5Padding ciphertext of UTF-8 JSON. The 24-byte key is the
 * UTF-8 string {@code desede.key} of the classpath file /dmp.properties, read on first use.
 */
public class DESedeCodec {
    private static final String KEY_ALGORITHM = "DESede";
    private static final String CIPHER_ALGORITHM = "DESede/ECB/PKCS5Padding";
    private static final String PROPERTIES = "/dmp.properties";
    private static final String KEY_NAME = "desede.key";

    private static volatile SecretKey secretKey;

    /**
     * Any failure (missing key, bad hex, wrong key or padding) is thrown; the callers turn it into their
     * own error reply.
     */
    public static String decrypt(String data) throws Exception {
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, key());
        return new String(cipher.doFinal(HexUtils.hex2byte(data)), StandardCharsets.UTF_8);
    }

    private static SecretKey key() throws Exception {
        if (secretKey == null) {
            Properties props = new Properties();
            try (InputStream in = DESedeCodec.class.getResourceAsStream(PROPERTIES)) {
                props.load(in);
            }
            byte[] keyBytes = props.getProperty(KEY_NAME).getBytes(StandardCharsets.UTF_8);
            secretKey = SecretKeyFactory.getInstance(KEY_ALGORITHM).generateSecret(new DESedeKeySpec(keyBytes));
        }
        return secretKey;
    }
}
