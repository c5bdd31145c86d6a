package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * Usage events of the file browser. The analytics service they were reported to is not part of
 * this build, so each event is written to the log, as org.apache.poi.hpsf.m does for the editors.
 */
public final class EventTracker {

    private EventTracker() {
    }

    public static void trackEvent(Context context, String event, String value) {
        Log.d("Analytics", "event " + event + " " + value);
    }
}
