package com.qo.logger;

/**
 * Static log wrapper which redirecting logging messages to implementation of BaseLogger class.
 */
public final class Logger2 {

    private final static BaseLogger logger;

    static {

        // Bound once when this class loads. Every call below uses the shared app-wide instance.
        logger = BaseLogger.getInstance();

    }

    ////////////////////////////////// verbose ///////////////////////////////////
    /**
     * Log a message at the verbose level, using default tag.
     * 
     * @param message
     *            message to log at the verbose level.
     */
    public static final void verbose(final String message) {
        // Dropped unless the "shouldLogVerbose" property is "true". This never happens off
        // Android, where that property is not read.
        logger.verbose(message);
    }

    ////////////////////////////////// debug ///////////////////////////////////
    /**
     * Log a message at the debug level, using default tag.
     * 
     * @param message
     *            message to log at the debug level.
     */
    public static final void debug(final String message) {
        logger.debug(message);
    }

    ////////////////////////////////// info ///////////////////////////////////
    /**
     * Log a message at the info level, using default tag.
     * 
     * @param message
     *            message to log at the info level.
     */
    public static final void info(final String message) {
        logger.info(message);
    }

    ////////////////////////////////// warning ///////////////////////////////////
    /**
     * Log a message at the warning level, using default tag.
     * 
     * @param message
     *            message to log at the warning level.
     */
    public static final void warning(final String message) {
        logger.warning(message);
    }

    ////////////////////////////////// error ///////////////////////////////////
    /**
     * Log a message at the error level, using default tag.
     * 
     * @param message
     *            message to log at the error level.
     */
    public static final void error(final String message) {
        // The message gets an "Error:" prefix, e.g. "Error:disk full".
        logger.error(message);
    }

    /**
     * Log the stack trace from the thrown <code>Throwable</code> at error level, using default tag.
     * 
     * @param t
     *            the <code>Throwable</code> being thrown.
     */
    public static final void error(final Throwable t) {
        // Logs only the stack trace, with no message line.
        logger.error(t);
    }

    /**
     * Log the specified message and the stack trace from the thrown <code>Throwable</code> at error level, using default tag.
     * 
     * @param message
     *            additional message to be logged.
     * @param throwable
     *            the <code>Throwable</code> being thrown.
     */
    public static void error(final String message, final Throwable throwable) {
        // A null or empty message logs the stack trace alone.
        logger.error(message, throwable);
    }

    /**
     * Log a message at the debug level, using default tag.
     * 
     * @param message
     *            message to log at the debug level.
     */
    public static final void debugDeprecated(final String message) {
        // Same output as debug(String).
        logger.debug(message);
    }

    /**
     * Same output as error(Throwable).
     */
    public static void errorThrowable(Throwable t) {
        logger.error(t);
    }

    ////////////////////////////////// debug ///////////////////////////////////
    /**
     * Log a message at the debug level, using specified tag.
     * 
     * @param message
     *            message to log at the debug level.
     */
    public static final void debug(final String tag, final String message) {
        // The tag applies to this message only. The logger's level filter still applies.
        logger.debug(tag, message);
    }

    ////////////////////////////////// info ///////////////////////////////////
    /**
     * Log a message at the info level, using specified tag.
     * 
     * @param message
     *            message to log at the info level.
     */
    @Deprecated
    public static final void infoDeprecated(final String tag, final String message) {
        // Same output as info with a tag.
        logger.info(tag, message);
    }

    ////////////////////////////////// warning ///////////////////////////////////
    /**
     * Log a message at the warning level, using specified tag.
     * 
     * @param message
     *            message to log at the warning level.
     */
    @Deprecated
    public static final void warningDeprecated(final String tag, final String message) {
        // Same output as warning(String, String).
        logger.warning(tag, message);
    }

    ////////////////////////////////// warning ///////////////////////////////////
    /**
     * Log a message at the warning level, using specified tag.
     * 
     * @param tag
     * @param message
     */
    public static final void warning(final String tag, final String message) {
        logger.warning(tag, message);
    }

    ////////////////////////////////// error ///////////////////////////////////
    /**
     * Log a message at the error level, using specified tag.
     * 
     * @param message
     *            message to log at the error level.
     */
    @Deprecated
    public static final void errorDeprecated(final String tag, final String message) {
        // Same output as error(String, String), including the "Error:" prefix.
        logger.error(tag, message);
    }

    ////////////////////////////////// error ///////////////////////////////////
    /**
     * Log a message at the error level, using specified tag.
     * 
     * @param tag
     *            - tag to use.
     * @param message
     *            - message to log.
     */
    public static final void error(final String tag, final String message) {

        // The message gets the "Error:" prefix and is printed under the given tag.
        logger.error(tag, message);
    }

}
