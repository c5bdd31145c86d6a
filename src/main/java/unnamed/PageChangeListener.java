/*
 * When the pager settles on a page, walks every child of the multi-document view's indicator row
 * and selects only the one whose index equals the page position, clearing the rest.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.qo.android.quickcommon.mdv.ui.MultiDocumentViewActivity;

/**
 * Marks the indicator of the page shown as selected.
 */
public final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final MultiDocumentViewActivity activity;

    public PageChangeListener(MultiDocumentViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        LinearLayout indicators = MultiDocumentViewActivity.getIndicatorLayout(activity);
        for (int i = 0; i < indicators.getChildCount(); i++) {
            // Child i stands for page i; for example, selecting page 2 of four selects child 2 and
            // unselects 0, 1 and 3.
            indicators.getChildAt(i).setSelected(i == position);
        }
    }
}
