// Stand-in for the maker's jallalor.libs util library: a shared error logger.
package jallalor.libs.util;

import org.apache.log4j.Logger;

public class LoggerUtil {
    private static final Logger LOG = Logger.getLogger(LoggerUtil.class);

    public static void error(String msg, Throwable t) {
        LOG.error(msg, t);
    }
}
