/*
 * Turns a long press on a pane into the host's long-click handling of its sheet view, returning
 * the host's result.
 */
package com.qo.android.quicksheet.freezepane.controller;

import com.qo.android.quicksheet.SheetController;

public final class LongClickHandler {
    private final SheetController host;

    public LongClickHandler(SheetController host) {
        this.host = host;
    }

    public final boolean handleLongPress() {
        return host.onLongClick(host.getSheetView());
    }
}
