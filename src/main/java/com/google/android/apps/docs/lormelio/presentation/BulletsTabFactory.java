/*
 * Builds the content of the bullets tab (22) in the paragraph panel. Each call makes a new
 * NumberingGrid that sends choices to the paragraph controller's content listener; the size
 * listener is not used.
 */
package com.google.android.apps.docs.lormelio.presentation;

import android.content.Context;

import com.google.android.apps.docs.editors.menu.PopupAnchor;
import com.google.android.apps.docs.editors.menu.PopupProvider;
import com.google.android.apps.docs.editors.menu.PopupSizeListener;
import com.qo.android.quickcommon.dragtoolbox.ui.content.NumberingGrid;

final class BulletsTabFactory implements PopupProvider {
    private FormatMenu formatTabPanel;

    BulletsTabFactory(FormatMenu formatTabPanel) {
        this.formatTabPanel = formatTabPanel;
    }

    @Override
    public final PopupAnchor createPopup(final Context activity,
        final PopupSizeListener sizeListener) {
        // The only difference from NumberingTabFactory is this 0, where the numbering tab passes
        // 1.
        final NumberingGrid bulletsPanel =
            new NumberingGrid(activity, 0,
                formatTabPanel.paragraphController.getContentListener());
        return new PopupAnchor(bulletsPanel, null);
    }
}
