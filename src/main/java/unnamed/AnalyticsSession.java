package unnamed;

import android.content.Context;

/** Reports how long a screen was in front, as an event of the analytics tracker. */
public final class AnalyticsSession {
    private final Context context;
    private final String screen;

    public AnalyticsSession(Context context, String screen) {
        this.context = context;
        this.screen = screen;
    }

    public void trackDuration(long millis) {
        EventTracker.trackEvent(context, screen + ".duration", String.valueOf(millis));
    }
}
