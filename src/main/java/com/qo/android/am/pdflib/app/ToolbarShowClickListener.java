/*
 * On click, makes the view's toolbar visible through its fade and then zooms the view in.
 */
package com.qo.android.am.pdflib.app;

import android.view.View;

final class ToolbarShowClickListener implements View.OnClickListener {
    private RenderView view;

    /**
     * Constructor
     */
    ToolbarShowClickListener(RenderView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        view.toolBar.setFadeVisible(true);
        view.zoomIn();
    }
}
