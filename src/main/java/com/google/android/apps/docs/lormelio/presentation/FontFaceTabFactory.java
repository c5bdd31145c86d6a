/*
 * Supplies the font face panel (group 13), which FontTabClickListener opens. On each popup
 * creation it asks FormatMenu's FontFormatView for a new font list view.
 */
package com.google.android.apps.docs.lormelio.presentation;

import android.content.Context;

import com.google.android.apps.docs.editors.menu.PopupAnchor;
import com.google.android.apps.docs.editors.menu.PopupProvider;
import com.google.android.apps.docs.editors.menu.PopupSizeListener;

final class FontFaceTabFactory implements PopupProvider {
    private FormatMenu formatTabPanel;

    FontFaceTabFactory(FormatMenu formatTabPanel) {
        this.formatTabPanel = formatTabPanel;
    }

    @Override
    public final PopupAnchor createPopup(final Context activity,
                                         final PopupSizeListener sizeListener) {
        // The size listener is unused, so this panel does not switch groups on its own.
        return new PopupAnchor(formatTabPanel.settings.createFontListView(), null);
    }
}
