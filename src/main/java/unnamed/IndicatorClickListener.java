/*
 * Moves the grid's pager to the page number fixed when this listener was created.
 */
package unnamed;

import android.view.View;

import com.qo.android.quickcommon.mdv.ui.MultiDocumentViewActivity;

/**
 * A page indicator: shows its page of the grid.
 */
public final class IndicatorClickListener implements View.OnClickListener {
    private final MultiDocumentViewActivity activity;
    /**
     * Zero-based index of the pager page this indicator stands for.
     */
    private final int page;

    public IndicatorClickListener(MultiDocumentViewActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        MultiDocumentViewActivity.getPager(activity).setCurrentItem(page);
    }
}
