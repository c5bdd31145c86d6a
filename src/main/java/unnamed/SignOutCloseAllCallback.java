package unnamed;

import com.qo.android.quickcommon.mdv.ui.MultiDocumentViewActivity;

/**
 * After a sign-out has closed every document: back to the home screen.
 */
public final class SignOutCloseAllCallback implements Runnable {
    private final MultiDocumentViewActivity activity;

    public SignOutCloseAllCallback(MultiDocumentViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MultiDocumentViewActivity.launchHomeScreenFrom(activity);
        activity.finish();
    }
}
