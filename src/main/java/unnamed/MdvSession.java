package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.qo.android.quickcommon.WaitingKillAppsActivity;

import java.util.List;

/**
 * The session of the multi-document view: the view that shows the open documents, and closing
 * all of them at once.
 */
public final class MdvSession {

    private static Activity current;
    private static Runnable closeAllCallback;

    private MdvSession() {
    }

    public static void startSession(Activity activity) {
        current = activity;
    }

    public static void finishSession() {
        current = null;
    }

    /** Runs once after the next close all. */
    public static void setCloseAllCallback(Runnable callback) {
        closeAllCallback = callback;
    }

    /**
     * Closes every open document: ends its editor process, if one runs, and drops it from the
     * state store. Then runs the close-all callback, if one is set, and tells the view of the
     * session that closing has finished.
     */
    public static void closeAll(Activity activity) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<DocumentItem> documents = AppStartup.getOpenDocuments(activity);
        for (DocumentItem document : documents) {
            if (!AppStartup.NO_ACTIVITY.equals(document.activityName)
                    && WaitingKillAppsActivity.isActivityRunning(manager, document.activityName)) {
                WaitingKillAppsActivity.killApps(manager, document.activityName);
            }
            AppStartup.removeDocumentEntry(activity, document.uri);
        }
        Runnable callback = closeAllCallback;
        closeAllCallback = null;
        if (callback != null) {
            callback.run();
        }
        if (current instanceof CloseAllListener) {
            ((CloseAllListener) current).enableFmButton();
        }
    }
}
