/*
 * Forwards a touch from the freeze layout to the host sheet, replacing a row or column of -1 with
 * the navigator's current scroll offset.
 */
package com.qo.android.quicksheet.freezepane.controller;

import android.view.MotionEvent;
import android.view.View;

import com.qo.android.quicksheet.SheetController;

public final class DefaultTouchDispatcher {
    private final SheetController host;

    public DefaultTouchDispatcher(SheetController host) {
        this.host = host;
    }

    public final void dispatchEvent(View v, MotionEvent event, int row, int column) {
        // -1 marks an unset position: row falls back to the horizontal offset and column to the
        // vertical one, the same pairing TouchForwarder uses.
        row = row == -1 ? host.getSheetNavigator().getHorizontalScrollOffset() : row;
        column = column == -1 ? host.getSheetNavigator().getVerticalScrollOffset() : column;
        host.dispatchTouch(v, event, row, column, true);
    }
}
