/*
 * Writes each log line to standard output, or to standard error at error level. Each line holds
 * the wall-clock time, a one-letter level and the tag, for example "12:03:07.045 W Tag: message".
 */
package com.qo.logger;

import android.util.Log;

import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Logger implementation which directs logging messages to the console
 */
public final class ConsoleLogger extends BaseLogger {
    /**
     * SimpleDateFormat is not thread-safe, so every use is synchronized on this shared instance.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS");

    @Override
    protected final void println(final int logLevel, final String loggerTag, final String messageStr) {
        // Only Log.ERROR goes to System.err; every other level, including ASSERT, goes to
        // System.out.
        PrintStream out = (logLevel == Log.ERROR) ? System.err : System.out;
        StringBuilder builder = new StringBuilder();
        synchronized (timeFormat) {
            builder.append(timeFormat.format(new Date(System.currentTimeMillis())));
        }
        builder.append(" ");
        switch (logLevel) {
            case Log.INFO:
                builder.append("I");
                break;
            case Log.ERROR:
                builder.append("E");
                break;
            case Log.DEBUG:
                builder.append("D");
                break;
            case Log.WARN:
                builder.append("W");
                break;
            // VERBOSE and any level not listed above, such as ASSERT, print as V.
            default:
                builder.append("V");
                break;
        }
        builder.append(" " + loggerTag + ": " + messageStr);
        out.println(builder);
    }
}
