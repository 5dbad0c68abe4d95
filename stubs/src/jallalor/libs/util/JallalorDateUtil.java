// Stand-in for the maker's jallalor.libs util library: date helpers.
package jallalor.libs.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class JallalorDateUtil {

    /**
     * Today's date as yyyyMMdd in the default time zone, e.g. "20161012".
     */
    public static String today() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }
}
