package unnamed;

import com.lormelio.mx.single_activity.FileActivity;

/** After a cancelled sign-in the roots are shown as they were. */
public final class AuthCancelRunnable implements Runnable {
    private final FileActivity activity;

    public AuthCancelRunnable(FileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshRootView();
    }
}
