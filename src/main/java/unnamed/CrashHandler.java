package unnamed;

import android.app.Activity;
import android.util.Log;

/**
 * In the multi-document view, an uncaught exception marks the screen's result as an exception
 * (201), so that the document's record is dropped when the screen ends, and is then handed on to
 * the handler that was installed before.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Activity activity;
    private final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Activity activity) {
        this.activity = activity;
        this.previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        Log.e("PdfViewer", "uncaught exception in " + activity.getClass().getSimpleName(), error);
        activity.getIntent().putExtra("FinishActivityResult", 201);
        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }
}
