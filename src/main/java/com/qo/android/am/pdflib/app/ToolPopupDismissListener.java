/*
 * Clears the view's popupWindow reference when the tool popup is dismissed, so the view no longer
 * holds a closed popup.
 */
package com.qo.android.am.pdflib.app;

import android.widget.PopupWindow;

final class ToolPopupDismissListener implements PopupWindow.OnDismissListener {
    private RenderView view;

    /** Constructor */
    ToolPopupDismissListener(RenderView view) {
        this.view = view;
    }

    @Override
    public final void onDismiss() {
        view.popupWindow = null;
    }
}
