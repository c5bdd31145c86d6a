/*
 * Handler bound to one ToolBar that fades it out on message 1 and ignores every other message
 * code.
 */
package com.qo.android.am.pdflib.app;

import android.os.Handler;
import android.os.Message;

final class ToolBarHandler extends Handler
{
    private ToolBar toolBar;
    
    private ToolBarHandler(final ToolBar toolBar) {
        this.toolBar = toolBar;
    }
    
    // Lets ToolBar reach the private constructor
    ToolBarHandler(final ToolBar toolBar, final byte marker) {
        this(toolBar);
    }
    
    public final void handleMessage(final Message message) {
        if (message.what == 1) {
            this.toolBar.setFadeVisible(false);
        }
    }
}
