package unnamed;

import com.qo.logger.Logger2;

/** Logs a failure of a background step that the caller gets over. */
public final class ErrorLogger {

    private ErrorLogger() {
    }

    public static void log(String message, Exception e) {
        Logger2.error(message, e);
    }
}
