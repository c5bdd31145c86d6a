/*
 * Redraws the view whenever it receives any message; the message's contents are ignored, and
 * invalidate runs on the thread whose looper this Handler uses.
 */
package com.qo.android.am.pdflib.app;

import android.os.Handler;
import android.os.Message;

final class InvalidateHandler extends Handler {
    private RenderView view;

    /**
     * Constructor
     */
    InvalidateHandler(RenderView view) {
        this.view = view;
    }

    @Override
    public final void handleMessage(Message message) {
        view.invalidate();
    }
}
