/*
 * Handles clicks on the font panel's color control. It calls onSizeChanged to switch the popup to
 * the color picker group (10), passing -1 as the tab argument.
 */
package com.google.android.apps.docs.lormelio.presentation;

import android.view.View;

import com.google.android.apps.docs.editors.menu.PopupSizeListener;

final class FontPanelClickListener implements View.OnClickListener {
    private PopupSizeListener listener;

    /**
     * The factory argument is ignored; only the size listener is kept.
     */
    FontPanelClickListener(FontTabFactory factory, PopupSizeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        // open the color picker panel
        listener.onSizeChanged(10, -1);
    }
}
