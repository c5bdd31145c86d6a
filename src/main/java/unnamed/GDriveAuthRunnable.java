package unnamed;

import android.content.Intent;

import com.lormelio.mx.single_activity.FileActivity;

/** Hands the account chosen on the sign-in screen to the authorizer, then shows the roots again. */
public final class GDriveAuthRunnable implements Runnable {
    private final FileActivity activity;
    private final Intent data;

    public GDriveAuthRunnable(FileActivity activity, Intent data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void run() {
        if (data != null) {
            DriveAuthorizer.getInstance(activity).handleAuthResult(data, null);
        }
        activity.refreshRootView();
    }
}
