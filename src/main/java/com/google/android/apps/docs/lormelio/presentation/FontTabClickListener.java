/*
 * Handles clicks on the font panel's font name control. It calls onSizeChanged to switch the popup
 * to the font face group (13), passing -1 as the tab argument.
 */
package com.google.android.apps.docs.lormelio.presentation;

import android.view.View;

import com.google.android.apps.docs.editors.menu.PopupSizeListener;

final class FontTabClickListener implements View.OnClickListener {
    private PopupSizeListener listener;

    /**
     * The factory argument is ignored; only the size listener is kept.
     */
    FontTabClickListener(FontTabFactory factory, PopupSizeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        // open the font face picker panel
        listener.onSizeChanged(13, -1);
    }
}
