package com.qo.android.quicksheet.actions;

import android.view.View;

import com.google.android.apps.docs.editors.menu.PopupSizeListener;

/**
 * Implements the listener to properly open the needed menu on the Format Toolbar.
 */
final class MenuClickListener implements View.OnClickListener {
    private PopupSizeListener menu;

    /**
     * The FormatActionMenuListener argument is not kept; a click only forwards a fixed request to
     * the size listener.
     */
    MenuClickListener(FormatActionMenuListener formatActionMenuListener, PopupSizeListener popupSizeListener) {
        this.menu = popupSizeListener;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // open the needed menu
        menu.onSizeChanged(14, -1);
    }
}
