/*
 * Switches the document view between page layout and reflow, following the mode already stored in
 * pageControl.pageLayoutMode. It keeps the cursor position across the switch and swaps in a new
 * draw delegate, all under the document model's monitor. Afterwards it notifies listeners, sends
 * message 39 to the handler, updates the zoom buttons in page mode, clears the redraw and
 * layout-change flags, and posts PostLayoutTask to refresh the popups and panels.
 */
package com.qo.android.quickword;

import android.os.Message;

import com.qo.android.quickword.cursor.PageDrawDelegate;
import com.qo.android.quickword.cursor.ReflowDrawDelegate;
import com.qo.android.utils.threading.TrackedTask;
import com.qo.logger.Logger2;

import org.apache.poi.xwpf.usermodel.TextPosition;

final class LayoutSwitchTask extends TrackedTask {

    final PageControl pageControl;

    LayoutSwitchTask(PageControl pageControl, String layoutSwitchText) {
        super(layoutSwitchText);
        this.pageControl = pageControl;
    }

    @Override public void execute() {
        // The whole layout swap runs while holding the document model's monitor, so it cannot
        // interleave with other code that synchronizes on the same model.
        synchronized (pageControl.quickword.getDocumentModel()) {
            pageControl.pageRenderer.switchLevels(pageControl.pageLayoutMode);
            boolean pageMode = pageControl.pageLayoutMode;
            TextPosition tp1 = null;
            if (pageMode) {
                // REFLOW->PL
                pageControl.textEditor.deactivate();
                // The cursor is read from the outgoing layout manager before it is replaced, so
                // the new delegate can reveal the same position.
                tp1 = pageControl.layoutManager.getCursorPos();
                pageControl.layoutManager.relayout();

                // initialize and perform layout
                PageDrawDelegate drawDelegate = new PageDrawDelegate(pageControl.quickword, pageControl);
                drawDelegate.rebuildLayout(true);
                drawDelegate.revealPosition(tp1);

                // 500 marks a zoom level that has not been set yet
                if (pageControl.defaultZoom == 500f) {
                    // No zoom has been chosen yet, so the layout is only positioned horizontally
                    // at half the viewport width instead of being zoomed.
                    drawDelegate.setHorizontalPosition(pageControl.getViewportWidth() / 2);
                } else {
                    drawDelegate.setZoom(pageControl.defaultZoom);
                }
                // Assigned only after the delegate is built and positioned, so the layout manager
                // is never one that has not been laid out.
                pageControl.layoutManager = drawDelegate;
                pageControl.sendRedrawMessage();
            } else {
                // PL->REFLOW
                tp1 = pageControl.layoutManager.getCursorPos();
                ReflowDrawDelegate reflowDrawDelegate = new ReflowDrawDelegate(pageControl.quickword, pageControl);
                reflowDrawDelegate.flushDirty();
                reflowDrawDelegate.scrollToPosition(tp1);

                pageControl.layoutManager = reflowDrawDelegate;

                // The same unset marker 500 is replaced here by ZoomController.defaultZoomIndex
                // before it is applied to the renderer.
                if (pageControl.zoomLevel == 500f) {
                    pageControl.zoomLevel = ZoomController.defaultZoomIndex;
                }
                pageControl.pageRenderer.setZoom(pageControl.zoomLevel);
            }
        }
        // Everything from here on runs after the model monitor has been released.
        pageControl.onLayoutModeChanged(pageControl.pageLayoutMode);

        Message msg = new Message();
        msg.what = 39;
        pageControl.messageHandler.sendMessage(msg);

        if (pageControl.pageLayoutMode) {
            // Zoom buttons are refreshed only in page layout mode and only when zoom is enabled.
            if (Quickword.getInstance().isZoomEnabled()) {
                pageControl.quickword.getZoomController().updateZoomButtons(pageControl.getPageRenderer().getZoomIndex());
            }
        }
        // Both flags are cleared only after the new layout is installed and the notifications have
        // been sent.
        pageControl.redrawPending = false;
        String layout = String.valueOf(pageControl.pageLayoutMode ? "PL" : "RF");
        Logger2.verbose(layout.length() != 0 ? "TESTPOINT layout has been changed to ".concat(layout) : new String("TESTPOINT layout has been changed to "));
        pageControl.changingLayout = false;
        // PostLayoutTask reaches pageControl through this task's field and refreshes the popup
        // state and panels on the view's queue.
        pageControl.post(new PostLayoutTask(this));
        pageControl.postInvalidate();
    }
}
