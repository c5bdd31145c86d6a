package unnamed;

import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;

import com.lormelio.mx.single_activity.FileActivity;

/** When the storage being browsed is gone, the browser goes back to the storage roots. */
public final class ErrorDismissListener implements DialogInterface.OnDismissListener {
    private final FileActivity activity;

    public ErrorDismissListener(FileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        activity.refreshRootView();
    }
}
