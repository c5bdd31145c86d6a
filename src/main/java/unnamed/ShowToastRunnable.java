package unnamed;

import android.widget.Toast;

import com.lormelio.mx.single_activity.FileActivity;

/** Tells that the account chosen is already in the browser. */
public final class ShowToastRunnable implements Runnable {
    private final FileActivity activity;

    public ShowToastRunnable(FileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, ResourceIds.getStringId("error_account_already_exists"), Toast.LENGTH_LONG).show();
    }
}
