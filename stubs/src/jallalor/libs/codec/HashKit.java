// Stand-in for the maker's jallalor.libs codec library: hash helpers.
package jallalor.libs.codec;

import jallalor.libs.util.MD5;

public class HashKit {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes of s.
     */
    public static String md5(String s) {
        return MD5.Instance.encode2String(s);
    }
}
