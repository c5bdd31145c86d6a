package unnamed;

import android.view.View;

import com.lormelio.mx.single_activity.TabFileHorizontalScrollView;

/** Scrolls the tab strip to its newest tab once the tabs have their widths. */
public final class WidthUpdater implements Runnable {
    private final TabFileHorizontalScrollView view;

    public WidthUpdater(TabFileHorizontalScrollView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.fullScroll(View.FOCUS_RIGHT);
    }
}
