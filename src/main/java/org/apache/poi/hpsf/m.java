package org.apache.poi.hpsf;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.apps.docs.lormelio.EventContext;
import android.util.Log;

/**
 * The app's usage event tracker. The analytics service it reported to is not part of this build,
 * so this stand-in writes each event, with the custom dimensions set so far, to the log.
 */
public final class m {

    private final String screen;
    private final SparseArray<String> dimensions = new SparseArray<String>();

    public m(Context context) {
        this.screen = context.getClass().getSimpleName();
    }

    /** The screen starts: logs the start of its session. */
    public void startSession() {
        Log.d("Analytics", "start " + screen + dimensionsText());
    }

    /** The screen stops: logs the end of its session. */
    public void endSession() {
        Log.d("Analytics", "stop " + screen);
    }

    /** Sets custom dimension index to value for the events that follow. */
    public void setCustomDimension(int index, String value) {
        dimensions.put(index, value);
    }

    /** Logs event in the given context. */
    public void sendEvent(EventContext context, String event) {
        Log.d("Analytics", "event " + context + " " + event + dimensionsText());
    }

    private String dimensionsText() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < dimensions.size(); i++) {
            sb.append(i == 0 ? " [" : ", ").append(dimensions.keyAt(i)).append('=').append(dimensions.valueAt(i));
        }
        return dimensions.size() > 0 ? sb.append(']').toString() : "";
    }
}
