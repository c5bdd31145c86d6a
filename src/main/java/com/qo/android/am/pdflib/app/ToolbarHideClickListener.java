/*
 * On click, makes the view's toolbar visible through its fade and then zooms the view out.
 */
package com.qo.android.am.pdflib.app;

import android.view.View;

final class ToolbarHideClickListener implements View.OnClickListener {
    private RenderView view;

    /**
     * Constructor
     */
    ToolbarHideClickListener(RenderView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        view.toolBar.setFadeVisible(true);
        view.zoomOut();
    }
}
