package com.qo.logger;

/**
 * The document model's log: the same as Logger2.
 */
public final class XPOILogger {

    private XPOILogger() {
    }

    public static void debug(String message) {
        Logger2.debug(message);
    }

    public static void error(String message, Throwable t) {
        Logger2.error(message, t);
    }
}
