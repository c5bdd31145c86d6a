package unnamed;

import com.lormelio.mx.single_activity.FileActivity;

/** Records the root list's width once a configuration change has been laid out. */
public final class LayoutRefreshRunnable implements Runnable {
    private final FileActivity activity;

    public LayoutRefreshRunnable(FileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onRootSizeChanged(true);
    }
}
