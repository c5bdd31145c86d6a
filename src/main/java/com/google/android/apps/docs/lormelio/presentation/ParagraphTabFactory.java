/*
 * Creates the paragraph tab (main tab 2) from FormatMenu's ParagraphTab. On each popup creation it
 * rewires the bullet and number customize controls to this popup's size listener, then returns the
 * controller's view.
 */
package com.google.android.apps.docs.lormelio.presentation;

import android.content.Context;

import com.google.android.apps.docs.editors.menu.PopupAnchor;
import com.google.android.apps.docs.editors.menu.PopupProvider;
import com.google.android.apps.docs.editors.menu.PopupSizeListener;

final class ParagraphTabFactory implements PopupProvider {
    private FormatMenu formatTabPanel;

    ParagraphTabFactory(FormatMenu formatTabPanel) {
        this.formatTabPanel = formatTabPanel;
    }

    @Override
    public final PopupAnchor createPopup(final Context activity,
        final PopupSizeListener sizeListener) {
        // Bullets map to ParagraphOneClickListener (tab 22) and numbers to
        // ParagraphTwoClickListener (tab 21); swapping them would open the wrong sub-tab.
        formatTabPanel.paragraphController.setBulletCustomizeListener(new ParagraphOneClickListener(
            this, sizeListener));
        formatTabPanel.paragraphController.setNumberCustomizeListener(new ParagraphTwoClickListener(
            this, sizeListener));
        return new PopupAnchor(formatTabPanel.paragraphController.getView());
    }
}
