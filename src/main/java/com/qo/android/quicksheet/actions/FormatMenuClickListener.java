package com.qo.android.quicksheet.actions;

import android.view.View;

import com.google.android.apps.docs.editors.menu.PopupSizeListener;

/**
 * Implements the listener to properly open the needed menu.
 */
final class FormatMenuClickListener implements View.OnClickListener {
    private PopupSizeListener menu;

    /**
     * formatAction is not kept; a click only forwards a fixed request to the size listener.
     */
    FormatMenuClickListener(FormatAction formatAction, PopupSizeListener popupSizeListener) {
        this.menu = popupSizeListener;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // open the needed menu
        menu.onSizeChanged(21, -1);
    }
}
