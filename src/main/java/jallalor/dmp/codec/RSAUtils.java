/*
 * Generates 2048-bit RSA key pairs and uses them, as hex strings, for MD5withRSA signatures and
 * for RSA encryption of UTF-8 text. genKeyPair returns the X.509-encoded public key on the left
 * and the PKCS#8-encoded private key on the right. These are the same encodings that sign and
 * encrypt, and verify and decrypt, parse back. Signing and encrypting take the private key, while
 * verifying and decrypting take the public key. A holder of only the public key can therefore
 * check signatures and read text produced with the private key.
 */
package jallalor.dmp.codec;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.Charset;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.ImmutablePair;

public class RSAUtils {
    private static final String KEY_ALGORITHM = "RSA";
    private static final String SIGNATURE_ALGORITHM = "MD5withRSA";
    private static final int KEY_SIZE = 2048;
    private static final String CHARSET = "UTF-8";

    /**
     * getEncoded yields X.509 SubjectPublicKeyInfo bytes for the public key and PKCS#8 bytes for
     * the private key, matching the key specs used to reload them below.
     */
    public static ImmutablePair<String, String> genKeyPair() throws Exception {
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(KEY_ALGORITHM);
        keyPairGenerator.initialize(KEY_SIZE);
        KeyPair keyPair = keyPairGenerator.generateKeyPair();
        RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
        RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();
        return ImmutablePair.of(HexUtils.byte2hex(publicKey.getEncoded()),
                HexUtils.byte2hex(privateKey.getEncoded()));
    }

    /**
     * Hex-decodes and loads the PKCS#8 private key, signs the UTF-8 bytes of data and returns the
     * signature hex-encoded. With a 2048-bit key the signature is 256 bytes. A key string in
     * another encoding fails in generatePrivate with InvalidKeySpecException.
     */
    public static String sign(String data, String privateKeyStr) throws Exception {
        if(StringUtils.isEmpty(data)){
            throw new IllegalArgumentException(" sign data  can not empty! ");
        }
        byte[] buffer = data.getBytes(Charset.forName(CHARSET));
        byte[] keyBytes = HexUtils.hex2byte(privateKeyStr);
        PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory factory = KeyFactory.getInstance(KEY_ALGORITHM);
        PrivateKey privateKey = factory.generatePrivate(pkcs8EncodedKeySpec);
        Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
        signature.initSign(privateKey);
        signature.update(buffer);
        return HexUtils.byte2hex(signature.sign());
    }

    /**
     * Mirrors sign using the X.509 public key and returns false when the signature does not match
     * the data; key strings that do not parse throw instead.
     */
    public static boolean verify(String data, String publicKeyStr, String sign)
            throws Exception {
        if(StringUtils.isEmpty(data)){
            throw new IllegalArgumentException(" verify data  can not empty! ");
        }
        byte[] buffer = data.getBytes(Charset.forName(CHARSET));
        byte[] keyBytes = HexUtils.hex2byte(publicKeyStr);
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory factory = KeyFactory.getInstance(KEY_ALGORITHM);
        PublicKey publicKey = factory.generatePublic(x509EncodedKeySpec);
        Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
        signature.initVerify(publicKey);
        signature.update(buffer);
        return signature.verify(HexUtils.hex2byte(sign));
    }

    /**
     * Encrypts with the private key, so anyone holding the matching public key can recover the
     * text through decrypt.
     */
    public static String encrypt(String data, String privateKeyStr) throws Exception{
        if(StringUtils.isEmpty(data)){
            throw new IllegalArgumentException(" encrypt data  can not empty! ");
        }
        byte[] buffer = data.getBytes(Charset.forName(CHARSET));
        byte[] keyBytes = HexUtils.hex2byte(privateKeyStr);
        PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory factory = KeyFactory.getInstance(KEY_ALGORITHM);
        Key privateKey = factory.generatePrivate(pkcs8EncodedKeySpec);
        // The factory's algorithm is "RSA", and the default provider maps it to PKCS#1 v1.5
        // padding. With a 2048-bit key that caps the input at 256 − 11 = 245 bytes, and longer
        // UTF-8 text makes doFinal throw.
        Cipher cipher = Cipher.getInstance(factory.getAlgorithm());
        cipher.init(Cipher.ENCRYPT_MODE,privateKey);
        return HexUtils.byte2hex(cipher.doFinal(buffer));
    }

    /**
     * Reverses encrypt: it hex-decodes the ciphertext, loads the X.509 public key and decodes the
     * result as UTF-8. Ciphertext from a different key pair fails the padding check in doFinal.
     */
    public static String decrypt(String encryptStr, String publicKeyStr) throws Exception{
        if(StringUtils.isEmpty(encryptStr)){
            throw new IllegalArgumentException(" encryptStr  can not empty! ");
        }
        byte[] buffer = HexUtils.hex2byte(encryptStr);
        byte[] keyBytes = HexUtils.hex2byte(publicKeyStr);
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory factory = KeyFactory.getInstance(KEY_ALGORITHM);
        Key publicKey = factory.generatePublic(x509EncodedKeySpec);
        Cipher cipher = Cipher.getInstance(factory.getAlgorithm());
        cipher.init(Cipher.DECRYPT_MODE,publicKey);
        return new String(cipher.doFinal(buffer),Charset.forName(CHARSET));
    }

    /**
     * Generates a key pair and signs and verifies a sample JSON string, which should print
     * verify:true; encrypt and decrypt are not exercised here.
     */
    public static void main(String[] args) throws Exception{
        JSONObject json = new JSONObject();
        json.put("name", "test");
        json.put("addr", "北京市朝阳区");
        json.put("phone", "1234567890");
        String pack = json.toJSONString();
        ImmutablePair<String, String> keyPair = genKeyPair();
        String publicKeyStr = keyPair.getLeft();
        String privateKeyStr = keyPair.getRight();
        System.out.println("publicKey:" + publicKeyStr);
        System.out.println("privateKey:" + privateKeyStr);
        String sign = sign(pack,privateKeyStr);
        System.out.println("sign:" + sign);
        boolean result = verify(pack,publicKeyStr,sign);
        System.out.println("verify:" + result);
    }
}
