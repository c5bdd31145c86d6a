package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.single_activity.FileActivity;

/**
 * After a listing error: a folder that could not be reached is left for the folder above it; a
 * connection error gets the listing tried again.
 */
public final class ErrorRetryCallback implements DialogInterface.OnDismissListener {
    private final FileActivity activity;
    private final Exception error;

    public ErrorRetryCallback(FileActivity activity, Exception error) {
        this.activity = activity;
        this.error = error;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        DocumentListFragment fragment = FileActivity.getCurrentDocumentFragmentOf(activity);
        if (error instanceof com.lormelio.mx.exceptions.MxCommException && fragment != null) {
            fragment.refresh();
        } else if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            activity.getSupportFragmentManager().popBackStack();
        }
    }
}
