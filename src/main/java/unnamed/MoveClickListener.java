package unnamed;

import android.view.View;

import com.lormelio.mx.tablet.FileBrowserListActivity;

/** Move here: returns the folder on screen with result 9, which makes the browser move the files. */
public final class MoveClickListener implements View.OnClickListener {
    private final FileBrowserListActivity activity;

    public MoveClickListener(FileBrowserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FileBrowserListActivity.finishWithResult(activity, 9);
    }
}
