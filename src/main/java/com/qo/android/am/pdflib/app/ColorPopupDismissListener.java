/*
 * Clears the view's popupWindow reference when the colour popup is dismissed, so the view no
 * longer holds a closed popup.
 */
package com.qo.android.am.pdflib.app;

import android.widget.PopupWindow;

final class ColorPopupDismissListener implements PopupWindow.OnDismissListener {
    /** The view */
    private RenderView view;

    /** Constructor */
    ColorPopupDismissListener(RenderView view) {
        this.view = view;
    }

    @Override
    public final void onDismiss() {
        view.popupWindow = null;
    }
}
