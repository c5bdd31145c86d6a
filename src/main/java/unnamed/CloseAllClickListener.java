package unnamed;

import android.view.View;

import com.qo.android.quickcommon.mdv.ui.MultiDocumentViewActivity;

/**
 * The close-all button: closes every open document, then goes back to the home screen. The file
 * manager button stays off until closing has finished.
 */
public final class CloseAllClickListener implements View.OnClickListener {
    private final MultiDocumentViewActivity activity;

    public CloseAllClickListener(MultiDocumentViewActivity activity, CloseAllListener listener) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setFmButtonEnabled(false);
        MdvSession.closeAll(activity);
        MultiDocumentViewActivity.launchHomeScreenFrom(activity);
        activity.finish();
    }
}
