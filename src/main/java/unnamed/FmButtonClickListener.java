package unnamed;

import android.view.View;

import com.qo.android.quickcommon.mdv.ui.MultiDocumentViewActivity;

/**
 * The file manager button: back to the home screen, documents stay open.
 */
public final class FmButtonClickListener implements View.OnClickListener {
    private final MultiDocumentViewActivity activity;

    public FmButtonClickListener(MultiDocumentViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MultiDocumentViewActivity.launchHomeScreenFrom(activity);
    }
}
