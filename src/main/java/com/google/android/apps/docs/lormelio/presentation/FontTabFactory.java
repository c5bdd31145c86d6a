/*
 * Creates the font tab (main tab 1) of the format menu. It first points FormatMenu.colorPicker at
 * the FontFormatView so that palette and custom picks recolor text. It then wires the font name
 * control to group 13 and the color control to group 10, and returns the settings view.
 */
package com.google.android.apps.docs.lormelio.presentation;

import android.content.Context;

import com.google.android.apps.docs.editors.menu.PopupAnchor;
import com.google.android.apps.docs.editors.menu.PopupProvider;
import com.google.android.apps.docs.editors.menu.PopupSizeListener;

final class FontTabFactory implements PopupProvider {
    private FormatMenu formatTabPanel;

    FontTabFactory(FormatMenu formatTabPanel) {
        this.formatTabPanel = formatTabPanel;
    }

    @Override
    public final PopupAnchor createPopup(final Context activity,
                                         final PopupSizeListener sizeListener) {
        // link the font panel to the selection color
        formatTabPanel.colorPicker = formatTabPanel.settings;
        // The listeners are replaced on every popup creation so that they always hold this popup's
        // size listener.
        formatTabPanel.settings
            .setOnFontNameClickListener(new FontTabClickListener(this, sizeListener));
        formatTabPanel.settings.setOnColorClickListener(new FontPanelClickListener(this,
            sizeListener));

        return new PopupAnchor(formatTabPanel.settings.getView(), null);
    }
}
