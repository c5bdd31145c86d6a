/*
 * Handles clicks on the shape tab's fill color control. It calls onSizeChanged to switch the popup
 * to the color picker group (10) with -1 as the tab argument, where picks reach the shape
 * controller through FormatMenu.colorPicker.
 */
package com.google.android.apps.docs.lormelio.presentation;

import android.view.View;

import com.google.android.apps.docs.editors.menu.PopupSizeListener;

final class ShapeClickListener implements View.OnClickListener {
    private PopupSizeListener listener;

    ShapeClickListener(ShapeTabFactory factory, PopupSizeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        // open the color picker panel
        listener.onSizeChanged(10, -1);
    }
}
