package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/** The picker's error dialog closes the picker with it. */
public final class ErrorDismissListener2 implements DialogInterface.OnDismissListener {
    private final Activity activity;

    public ErrorDismissListener2(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
