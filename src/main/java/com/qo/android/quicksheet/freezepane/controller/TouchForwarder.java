/*
 * Passes touches from pane views to the host sheet, shifting a copy of each event by the row
 * header width and column header height before dispatch.
 */
package com.qo.android.quicksheet.freezepane.controller;

import android.view.MotionEvent;
import android.view.View;

import com.qo.android.quicksheet.SheetController;

public final class TouchForwarder {
    private final SheetController host;

    public TouchForwarder(SheetController host) {
        this.host = host;
    }

    public final void dispatchTouch(View v, MotionEvent event, int row, int column) {
        // obtain makes a copy, so the caller's event keeps its original coordinates.
        MotionEvent offset = MotionEvent.obtain(event);
        offset.offsetLocation(host.getRowHeaderWidth(), host.getColumnHeaderHeight());
        host.dispatchTouch(v, offset, row, column, true);
    }

    public final void dispatchTouch(View v, MotionEvent event) {
        MotionEvent offset = MotionEvent.obtain(event);
        offset.offsetLocation(host.getRowHeaderWidth(), host.getColumnHeaderHeight());
        // With no explicit position the navigator's horizontal and vertical offsets are passed as
        // row and column.
        host.dispatchTouch(v, offset, host.getSheetNavigator().getHorizontalScrollOffset(), host.getSheetNavigator().getVerticalScrollOffset(), true);
    }
}
