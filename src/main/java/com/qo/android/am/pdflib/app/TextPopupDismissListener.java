/*
 * Clears the view's popupWindow reference when the text popup is dismissed, so the view no longer
 * holds a closed popup.
 */
package com.qo.android.am.pdflib.app;

import android.widget.PopupWindow;

final class TextPopupDismissListener implements PopupWindow.OnDismissListener {
    /** The view */
    private RenderView view;

    /** Constructor */
    TextPopupDismissListener(RenderView view) {
        this.view = view;
    }

    @Override
    public final void onDismiss() {
        view.popupWindow = null;
    }
}
