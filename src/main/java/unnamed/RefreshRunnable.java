/*
 * Asks the file activity for its current document list fragment and refreshes it; when there is
 * none, running does nothing.
 */
package unnamed;

import com.lormelio.mx.single_activity.FileActivity;

/** Lists the current folder again. */
public final class RefreshRunnable implements Runnable {
    private final FileActivity activity;

    public RefreshRunnable(FileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DocumentListFragment fragment = FileActivity.getCurrentDocumentFragmentOf(activity);
        if (fragment != null) {
            fragment.refresh();
        }
    }
}
