/*
 * Click listener that reports every click to the popup's size listener as onSizeChanged(6, -1).
 */
package com.google.android.apps.docs.lormelio.toolbar;

import android.view.View;

import com.google.android.apps.docs.editors.menu.PopupSizeListener;

final class MenuButtonClickListener implements View.OnClickListener {
    private PopupSizeListener menu;

    MenuButtonClickListener(QuickwordMenuFactory quickwordMenuFactory, PopupSizeListener resizeJob) {
        menu = resizeJob;
    }

    @Override
    public final void onClick(View v) {
        menu.onSizeChanged(6, -1);
    }
}
