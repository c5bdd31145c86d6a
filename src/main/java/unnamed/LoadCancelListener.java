package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.tablet.FileBrowserListActivity;

import java.util.concurrent.CancellationException;

/** Cancelling the loading dialog ends the listing the way a cancelled load does: the picker closes. */
public final class LoadCancelListener implements DialogInterface.OnCancelListener {
    private final FileBrowserListActivity activity;

    public LoadCancelListener(FileBrowserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.onError(new CancellationException());
    }
}
