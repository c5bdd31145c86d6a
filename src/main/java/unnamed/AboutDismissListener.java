package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.single_activity.FileActivity;

/** Forgets the about dialog once it is cancelled, so a resume does not show it again. */
public final class AboutDismissListener implements DialogInterface.OnCancelListener {
    private final FileActivity activity;

    public AboutDismissListener(FileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        FileActivity.clearAboutDialog(activity);
    }
}
