/*
 * Builds the numbering tab (21) in the paragraph panel, which ParagraphTwoClickListener opens.
 * Each call makes a new NumberingGrid with argument 1, where the bullets tab passes 0, and
 * connects it to the paragraph controller's content listener.
 */
package com.google.android.apps.docs.lormelio.presentation;

import android.content.Context;

import com.google.android.apps.docs.editors.menu.PopupAnchor;
import com.google.android.apps.docs.editors.menu.PopupProvider;
import com.google.android.apps.docs.editors.menu.PopupSizeListener;
import com.qo.android.quickcommon.dragtoolbox.ui.content.NumberingGrid;

final class NumberingTabFactory implements PopupProvider {
    private FormatMenu formatTabPanel;

    NumberingTabFactory(FormatMenu formatTabPanel) {
        this.formatTabPanel = formatTabPanel;
    }

    @Override
    public final PopupAnchor createPopup(final Context activity,
                                         final PopupSizeListener sizeListener) {
        final NumberingGrid numberingPanel =
            new NumberingGrid(activity, 1, formatTabPanel.paragraphController.getContentListener());
        // The size listener is unused, so picking a number format does not change the open group.
        return new PopupAnchor(numberingPanel, null);
    }
}
