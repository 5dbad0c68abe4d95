/*
 * Encrypts and decrypts UTF-8 text with 128-bit AES in ECB mode with PKCS5 padding, passing keys
 * and ciphertext around as hex strings. genSecretKey produces a key string that encrypt and
 * decrypt both decode through HexUtils, so the same string must reach both calls. main runs a
 * round trip on a sample JSON document.
 */
package jallalor.dmp.codec;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.Charset;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang3.StringUtils;

public class AESUtils {
    private static final String KEY_ALGORITHM = "AES";
    private static final String CIPHER_ALGORITHM = "AES/ECB/PKCS5Padding";
    private static final int KEY_SIZE = 128;
    private static final Charset CHARSET = Charset.forName("UTF-8");

    public static String genSecretKey() throws Exception{
        KeyGenerator keyGen = KeyGenerator.getInstance(KEY_ALGORITHM);
        keyGen.init(KEY_SIZE);
        SecretKey secretKey = keyGen.generateKey();
        return HexUtils.byte2hex(secretKey.getEncoded());
    }

    /**
     * Wraps the raw bytes as an AES key without checking their length; a length AES does not
     * accept is rejected later by cipher.init.
     */
    private static Key toKey(byte[] key) throws Exception {
        return new SecretKeySpec(key, KEY_ALGORITHM);
    }

    public static String encrypt(String data, String secretKey) throws Exception {
        if(StringUtils.isEmpty(data)){
            throw new IllegalArgumentException("encrypt content can not empty!");
        }
        Key key = toKey(HexUtils.hex2byte(secretKey));
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        byte[] buffer = data.getBytes(CHARSET);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // PKCS5 padding rounds up to the next 16-byte block, and a full block is added when the
        // input already fits. A 20-byte input gives 32 ciphertext bytes, and a 16-byte input also
        // gives 32, before hex encoding.
        return HexUtils.byte2hex(cipher.doFinal(buffer));
    }

    public static String decrypt(String data, String secretKey) throws Exception {
        if(StringUtils.isEmpty(data)){
            throw new IllegalArgumentException("decrypt content can not empty !");
        }
        // Expects hex ciphertext from encrypt made with the same key string; a wrong key or
        // altered text usually fails in doFinal when the padding check does not match.
        byte[] buffer = HexUtils.hex2byte(data);
        Key key = toKey(HexUtils.hex2byte(secretKey));
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(buffer), CHARSET);
    }

    /**
     * Prints a fresh key, the ciphertext and the decrypted text, which should equal the original
     * JSON.
     */
    public static void main(String[] args) throws Exception{
        JSONObject json = new JSONObject();
        json.put("name", "test");
        json.put("addr", "北京市朝阳区");
        json.put("phone", "1234567890");
        String pack = json.toJSONString();
        String password = genSecretKey();
        System.out.println("password:" + password);
        String encryptStr = encrypt(pack,password);
        System.out.println("encrypt:" + encryptStr);
        String decrypt = decrypt(encryptStr,password);
        System.out.println("decrypt:" + decrypt);
    }
}
