package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/** The picker's error dialog closes the picker with it. */
public final class PickerErrorDismissListener implements DialogInterface.OnDismissListener {
    private final Activity activity;

    public PickerErrorDismissListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
