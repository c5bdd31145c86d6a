package unnamed;

import android.view.View;

import com.lormelio.mx.tablet.FileBrowserListActivity;

/** Copy here: returns the folder on screen with result 8, which makes the browser paste a copy. */
public final class CopyClickListener implements View.OnClickListener {
    private final FileBrowserListActivity activity;

    public CopyClickListener(FileBrowserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FileBrowserListActivity.finishWithResult(activity, 8);
    }
}
