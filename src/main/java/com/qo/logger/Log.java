package com.qo.logger;

/**
 * Static log calls of the spreadsheet formula code; each hands on to Logger2.
 */
public final class Log {

    private Log() {
    }

    public static void warn(String message) {
        Logger2.warning(message);
    }

    public static void error(String message) {
        Logger2.error(message);
    }
}
