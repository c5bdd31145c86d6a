package com.qo.logger;

/**
 * Static log calls of the document models and editors (the short names); each hands on to Logger2.
 */
public final class Logger {

    private Logger() {
    }

    public static void verbose(String message) {
        Logger2.verbose(message);
    }

    public static void debug(String message) {
        Logger2.debug(message);
    }

    public static void info(String message) {
        Logger2.info(message);
    }

    public static void warn(String message) {
        Logger2.warning(message);
    }

    public static void error(String message) {
        Logger2.error(message);
    }

    public static void logException(String message, Throwable t) {
        Logger2.error(message, t);
    }
}
