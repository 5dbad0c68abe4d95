/*
 * Obscures a string by XOR-ing each character with a repeating key and Base64-encoding the result;
 * GdtActiveCallbackV2ServiceImpl.encrypt uses it for the callback payload.
 */
package jallalor.dmp.feedback.service;

import jallalor.dmp.util.Base64Coder;

public class EncryptForGdt {

    public static int ord(char ch)
            {
        return ch;
    }

    public static char chr(int i)
    {
        return (char)i;
    }

    private static String simpleXor(String source, String key)
    {
        StringBuilder sb = new StringBuilder();
        int j = 0;
        // The key index wraps, so with a 16-character key the 17th source character reuses key
        // character 0; an empty key makes charAt(0) throw for any non-empty source.
        for (char ch : source.toCharArray())
        {
            sb.append(chr(ord(ch) ^ ord(key.charAt(j))));
            j++;
            j %= key.length();
        }
        return sb.toString();
    }

    public static String encryptXor(String source, String key)
    {
        return Base64Coder.encodeString(simpleXor(source, key));
    }

    public static void main(String[] args) {
        String str = "muid=0f074dc8e1f0547310e729032ac0730b&conv_time=1422263664&client_ip=10.11.12.13&sign=8a4d7f5323fd91b37430d639e6f7371b";
        System.out.println(Base64Coder.encode(encryptXor(str, "test_encrypt_key").getBytes()));
        System.out.println(encryptXor(str, "test_encrypt_key"));
    }

}
