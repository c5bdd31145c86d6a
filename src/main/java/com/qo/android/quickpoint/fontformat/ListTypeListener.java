/*
 * Receives a list style from the content panel and stores it on the ParagraphTab. It then
 * refreshes the tab's two list toggles and passes the same value on to the ParagraphListener.
 */
package com.qo.android.quickpoint.fontformat;

import com.qo.android.quickcommon.dragtoolbox.ui.content.StyleListener;

/**
 * Applies list type changes reported through the tab's content listener.
 */
final class ListTypeListener implements StyleListener {
    private ParagraphTab paragraphTab;

    ListTypeListener(final ParagraphTab paragraphTab) {
        this.paragraphTab = paragraphTab;
    }

    @Override
    public void onStyleChanged(final int style) {
        paragraphTab.listType = style;
        // Zero means no list, so lastListType keeps the previous non-zero type for a later toggle
        // click to reuse.
        if (paragraphTab.listType != 0) {
            paragraphTab.lastListType = paragraphTab.listType;
        }
        paragraphTab.updateListButtons();
        paragraphTab.listener.setListType(style);
    }
}
