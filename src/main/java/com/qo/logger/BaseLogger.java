package com.qo.logger;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Base Logger class, dealing with logging level. Actual logging should be redirect to subclasses.
 */

public abstract class BaseLogger {
    /**
     * Assigned once by getInstance() and never replaced afterwards.
     */
    private static BaseLogger instance;

    /**
     * Static, so every createLogger() call on Android overwrites it for all loggers.
     */
    private static boolean verboseEnabled = false;

    /**
     * Logging level of this logger
     */
    private int level;

    /**
     * Logging level of the package
     */
    private static int defaultLevel = Log.VERBOSE;

    /**
     * Name of the class which carries a logger implementation
     */
    private static String defaultImplClassName = "com.qo.logger.LogCatImpl";

    /**
     * Tag to be used in logging messages
     */
    private String tag;

    /**
     * Get instance of logger with default tag, the logger can be used app-wise.
     * 
     * @return An instance of default logger, or a new default logger instance.
     */
    public static synchronized BaseLogger getInstance() {
        // Created lazily on first call with tag "OfficeApp" and the default level.
        return instance != null ? instance : (instance = createLogger("OfficeApp", defaultLevel));
    }

    /**
     * Get logger with class name as tag, the logger instance can be used for the specific class.
     * 
     * @param cls
     * @return An instance of default logger, or a new default logger instance.
     */
    public static synchronized BaseLogger getLogger(Class<?> cls) {
        // Builds a new logger on every call. Nothing is cached.
        return getLoggerForClass(cls, defaultLevel);
    }

    /**
     * Create logger with class name as tag and specific level, the logger instance can be used for the specific class.
     * 
     * @param cls
     * @param logLevel
     * @return An instance of default logger, or a new default logger instance.
     */
    private static synchronized BaseLogger getLoggerForClass(Class<?> cls, int logLevel) {

        String loggerName = cls.getName();
        String pkgName = cls.getName();
        int lastIndDot = pkgName.lastIndexOf(".");
        int lastIndDolar = pkgName.lastIndexOf("$");
        // The tag is the part after the last '.' or '$'; for "com.a.Outer$Inner" the tag is
        // "Inner".
        int i = Math.max(lastIndDot, lastIndDolar);

        // With no separator, the full class name is used as the tag.
        if (i != -1) {
            loggerName = cls.getName().substring(i + 1);
        }

        return createLogger(loggerName, logLevel);
    }

    /**
     * Create logger with specified tag and level. The actual log operation will be implemented in subclasses.
     * A logger class configured through the properties file is returned as created, without tag and level.
     * 
     * @param loggingTag
     * @param logLevel
     * @return An instance of logger.
     */
    private synchronized static BaseLogger createLogger(String loggingTag, int logLevel) {
        // On Android this vendor string matches, so other runtimes print to the console.
        String specitication = System.getProperty("java.specification.vendor", "");
        BaseLogger logger = null;
        String loggerClassName = null;
        if (loggingTag == null) {
            loggingTag = "OfficeApp";
        }
        if (!specitication.equals("The Android Project")) {
            logger = new ConsoleLogger();
        } else {

            try {
                loggerClassName = LoggerConfig.getProperty("com.qo.android.logger.classname");
                // Read together with the class name. If the config lookup throws, verboseEnabled
                // keeps its previous value.
                verboseEnabled = "true".equals(LoggerConfig.getProperty("shouldLogVerbose"));
            } catch (Exception e) {
                // Do nothing, just fall back to default logger implementation.
            }

        }
        // A configured class must have an accessible no-argument constructor. It is returned
        // without tag or level, so its level stays 0 (every message passes) and its tag stays
        // null.
        if (loggerClassName != null) {
            try {
                return (BaseLogger)Class.forName(loggerClassName).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reached on Android when no class is configured or the configured one failed to load.
        if (logger == null) {
            try {
                logger = (BaseLogger)Class.forName(defaultImplClassName).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // If no implementation could be loaded, fall back to the console logger.
        if (logger == null) {
            logger = new ConsoleLogger();
        }

        // Tag and level are set only on this path, never on the configured-class path above.
        logger.level = logLevel;
        logger.tag = loggingTag;
        return logger;
    }

    protected BaseLogger() {
    }

    /**
     * Subclass should override this to give concrete implementation, actual logging output should be here.
     * 
     * @param level
     * @param tag
     * @param msg
     */
    protected abstract void println(int level, String tag, String msg);

    ////////////////////////////////// info ///////////////////////////////////
    /**
     * Log a message at the info level.
     * 
     * @param message
     *            message to log at the info level.
     */
    public final void info(final String message) {
        logAtLevel(message, Log.INFO);
    }

    ////////////////////////////////// debug ///////////////////////////////////
    /**
     * Log a message at the debug level.
     * 
     * @param message
     *            message to log at the debug level.
     */
    public final void debug(final String message) {
        logAtLevel(message, Log.DEBUG);
    }

    /**
     * Log a message at the verbose level.
     * 
     * @param message
     *            The message you would like logged.
     */
    public final void verbose(final String message) {
        // Verbose needs both the global flag and the level check.
        if (verboseEnabled) {
            logAtLevel(message, Log.VERBOSE);
        }
    }

    ////////////////////////////////// error ///////////////////////////////////
    /**
     * Log a message at the error level.
     * 
     * @param message
     *            message to log at the error level.
     */
    public final void error(final String message) {
        String errorString = "Error:";
        // A null message is logged as "Error:null".
        logAtLevel(String.valueOf(errorString).concat(String.valueOf(message)), Log.ERROR);
    }

    ///////////////////////////////////////////////////////////////////

    /**
     * Log the specified message and the stack trace from the thrown Throwable at error level.
     * 
     * @param t
     *            the Throwable being thrown.
     */
    public final void logThrowable(final String message, final Throwable t) {
        // Same output as error(message, t).
        error(message, t);
    }

    /**
     * Log a message at the warning level.
     * 
     * @param message
     *            message to log at the warning level.
     */
    public final void warning(final String message) {
        logAtLevel(message, Log.WARN);
    }

    ////////////////////////////////// info ///////////////////////////////////
    /**
     * Log a message at the info level.
     * 
     * @param message
     *            message to log at the info level.
     */
    public final void info(final String tag, final String message) {
        logAtLevel(tag, message, Log.INFO);
    }

    ////////////////////////////////// debug ///////////////////////////////////
    /**
     * Log a message at the debug level, using specified tag.
     * 
     * @param tag
     * @param message
     *            message to log at the debug level.
     */
    public final void debug(final String tag, final String message) {
        logAtLevel(tag, message, Log.DEBUG);
    }

    /**
     * Log a message at the error level, using specified tag.
     * 
     * @param tag
     *            - tag to use.
     * @param message
     *            message to log at the error level.
     */
    public final void error(final String tag, final String message) {
        String errorString = "Error:";
        logAtLevel(tag, String.valueOf(errorString).concat(String.valueOf(message)), Log.ERROR);
    }

    /**
     * Log a message at the warning level, using specified tag.
     * 
     * @param tag
     * @param message
     *            message to log at the warning level.
     */
    public final void warning(final String tag, final String message) {
        logAtLevel(tag, message, Log.WARN);
    }

    /**
     * Log the stack trace from the thrown Throwable at error level.
     * 
     * @param t
     *            the Throwable being thrown.
     */
    public final void error(final Throwable t) {
        error(null, t);
    }

    /**
     * Log the specified message and the stack trace from the thrown Throwable at error level.
     * 
     * @param message
     *            additional message to be logged.
     * @param t
     *            the Throwable being thrown.
     */
    public final void error(final String message, final Throwable t) {
        String msg;
        // The stack trace is put on the line after the message.
        if (message != null && message.length() > 0) {
            msg = String.valueOf(String.valueOf(message)) + "\n" + String.valueOf(String.valueOf(stackTraceToString(t)));
        } else {
            msg = stackTraceToString(t);
        }

        // Logged under this logger's own tag. There is no "Error:" prefix on this path.
        logAtLevel(msg, Log.ERROR);
    }

    /**
     * Log a message at the given logging level.
     * 
     * @param message
     *            message to log.
     * @param messageLevel
     *            logging level of the message.
     */
    private void logAtLevel(final String message, final int messageLevel) {

        if (isLoggable(messageLevel)) {
            println(messageLevel, tag, message);
        }
    }

    /**
     * Log a message at the given logging level with tag.
     * 
     * @param loggerTag
     * @param message
     *            message to log.
     * @param messageLevel
     *            logging level of the message.
     */
    private void logAtLevel(final String loggerTag, final String message, final int messageLevel) {
        if (isLoggable(messageLevel)) {
            println(messageLevel, loggerTag, message);
        }
    }

    /**
     * Check if the current message is loggable
     * 
     * @param messageLevel
     * @return true if it is loggable.
     */
    protected boolean isLoggable(final int messageLevel) {
        // Android levels rise from VERBOSE to ASSERT. A message passes if it is at or above this
        // logger's level.
        return messageLevel >= level;
    }

    /**
     * Converts the stack trace of the given Throwable to a string.
     * 
     * @param t
     *            The throwable.
     * @return A String containing the stack trace. Or an empty string if t is null.
     */
    private static String stackTraceToString(final Throwable t) {
        String traceString = "";
        // A null Throwable yields an empty string, so error(null, null) logs an empty message.
        if (t == null) {
            return traceString;
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // Includes the cause chain as printStackTrace writes it.
        t.printStackTrace(pw);
        traceString = sw.toString();
        return traceString;
    }
}
