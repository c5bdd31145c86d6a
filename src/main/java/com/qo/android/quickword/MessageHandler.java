/*
 * Handles editor messages for the activity on the handler's thread. Each message is first offered
 * to activity.handleMessage, and only when that returns false is msg.what matched here against
 * load, progress, zoom, dialog and shutdown codes. Most cases read activity fields such as
 * pageControl, pendingDialog and zoomController directly, so they expect these fields to be set.
 * Only some cases null-check them. The load-failure and memory codes 14, 15, 16, 53, 98 and 101
 * set the finishing flag before they act.
 */
package com.qo.android.quickword;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.qo.android.quickword.cursor.PageDrawDelegate;
import com.qo.android.quickword.exitprompt.BlockingDialog;
import com.qo.android.utils.ToastCompat;
import com.qo.logger.Logger2;
import com.lormelio.android.R;

final class MessageHandler extends Handler {

    private Quickword activity;

    MessageHandler(Quickword a) {
        activity = a;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // A true return means the activity consumed the message, so no case below runs.
        if (activity.handleMessage(msg)) {
            return;
        }

        switch (msg.what) {

            case 2:
                // Logs the first page only once: documentLoaded is set afterwards, so later 2
                // messages do nothing.
                if (activity.pageControl.isConfigChangePending() && !activity.documentLoaded) {
                    String logMessage = "First page displayed.";
                    // -1 means no start time was recorded, so the elapsed time is left out; for
                    // example, a start of 1000 with the clock at 1450 appends 450 ms.
                    if (activity.loadStartTime != -1) {
                        logMessage = logMessage + "Time from start:" + (System.currentTimeMillis() - activity.loadStartTime) + " ms. ";
                    }
                    Logger2.info(logMessage);
                    activity.documentLoaded = true;
                }
                break;

            // Progress is set to 100 first. Load state and title are updated only when pageControl
            // exists, but the progress views are hidden and the menu and pending print are handled
            // either way.
            case 3:
                activity.setProgressPercent(100);
                if (activity.pageControl != null) {
                    activity.documentState.setLoaded(true);
                    TextFormatUtils.supportsFeature();
                    // Do not refresh the title while the document is being restored
                    if (!activity.isRestoring()) {
                        activity.updateTitle();
                    }
                }

                activity.hideProgressBar();
                activity.hideProgress();

                String logMessage = "TESTPOINT Document fully loaded.";
                if (activity.loadStartTime != -1) {
                    logMessage = logMessage + "Time from start:" + (System.currentTimeMillis() - activity.loadStartTime) + " ms. ";
                }
                Logger2.verbose(logMessage);

                activity.optionsMenuHandler.refresh();
                activity.handlePrintOperation();

                break;

            case 4:
                // arg1 above 100 switches to indeterminate progress shown from zero; otherwise
                // arg1 is the percent, so 42 shows 42.
                if (msg.arg1 > 100) {
                    activity.setProgressBarIndeterminateVisibility(true);
                    activity.showProgressAtZero();
                }
                else {
                    activity.setProgressPercent(msg.arg1 < 100 ? msg.arg1 : 100);
                }
                break;

            case 9:
            case 10:
                // Zoom messages are ignored while a multi-touch gesture is still ending, but the
                // progress bar is hidden in every case.
                if (!activity.isWaitingMultiTouchStop()) {
                    // In page mode the zoom controller handles the message; in continuous mode the
                    // layout manager handles it, the buttons are synced to its zoom index, and the
                    // page is redrawn.
                    if (!activity.pageControl.isContinuousMode()) {
                        activity.zoomController.handleMessage(msg);
                    }
                    else {
                        ((PageDrawDelegate) activity.pageControl.getLayoutManager()).handleMessage(msg);
                        activity.zoomController.updateZoomButtons(((PageDrawDelegate) activity.pageControl.getLayoutManager()).getZoomIndex());
                        activity.pageControl.redraw();
                    }
                }
                activity.hideProgressBar();
                break;

            case 12:
                activity.zoomController.setControlsVisible(false);
                break;

            case 14:
                activity.setFinishing(true);
                if (!activity.isFinishing()) {
                    activity.finish();
                }
                break;

            case 15:
                activity.setFinishing(true);
                Logger2.verbose("TESTPOINT: Failed to load document");
                activity.showFileOpenError();
                break;

            case 16:
                // The loader sends 16 for an OutOfMemoryError; the finishing flag is set before the dialog is shown.
                activity.setFinishing(true);
                activity.showOutOfMemoryDialog();
                break;

            // Codes 19 and 21 both hide the pending dialog when one exists.
            case 19:
                if (activity.pendingDialog != null) {
                    activity.pendingDialog.hide();
                }
                break;

            case 21:
                if (activity.pendingDialog != null) {
                    activity.pendingDialog.hide();
                }
                break;

            case 22:
                if (activity.pendingDialog != null) {
                    activity.pendingDialog.show();
                }
                break;

            case 35:
                activity.showMessage(msg.arg1);
                activity.getActivityHelper().refresh();
                break;

            case 37:
                // BlockingDialog is checked first so it closes through dismissDialog; the break
                // keeps the plain Dialog branch from also running.
                if (msg.obj instanceof BlockingDialog) {
                    ((BlockingDialog) msg.obj).dismissDialog();
                    break;
                }
                if (msg.obj instanceof Dialog) {
                    ((Dialog) msg.obj).dismiss();
                }
                break;

            case 39:
                activity.pageControl.updateBackground();
                activity.pageControl.getTextEditor().deactivate();
                break;

            case 40:
                // The zoom index comes from the page renderer in page mode and from the layout
                // manager in continuous mode.
                if (!activity.pageControl.isContinuousMode()) {
                    activity.zoomController.updateZoomButtons(activity.pageControl.getPageRenderer().getZoomIndex());
                }
                else {
                    activity.zoomController.updateZoomButtons(((PageDrawDelegate) activity.pageControl.getLayoutManager()).getZoomIndex());
                }
                break;

            case 42:
                activity.showProgress();
                break;

            case 43:
                activity.hideProgress();
                break;

            case 53:
                // The loader sends 53 for a file it cannot read as this format.
                activity.setFinishing(true);
                activity.showFormatNotSupported();
                break;

            // Unlike 16, shows the out-of-memory dialog without setting the finishing flag.
            case 57:
                activity.showOutOfMemoryDialog();
                break;

            case 75:
                PageControl.emptyHookB();
                break;

            case 76:
                PageControl.emptyHookC();
                break;

            case 78:
                // Unlike 19, 21 and 22, pendingDialog is not null-checked. arg1 is the count shown
                // in the toast, which is kept in currentToast.
                activity.pendingDialog.hide();
                activity.currentToast = ToastCompat.makeText(activity, activity.getString(R.string.qw_toast_replaced, Integer.valueOf(msg.arg1)), Toast.LENGTH_LONG);
                activity.currentToast.show();
                Logger2.verbose("TESTPOINT: replace all complete");
                break;

            case 79:
                if (activity.pendingDialog != null) {
                    activity.pendingDialog.update();
                }
                break;

            case 80:
                // arg1 is the progress value; pendingDialog is not null-checked here.
                activity.pendingDialog.setProgress(msg.arg1);
                break;

            case 83:
                // Same order as case 37: BlockingDialog goes through showDialog before the plain
                // Dialog branch.
                if (msg.obj instanceof BlockingDialog) {
                    ((BlockingDialog) msg.obj).showDialog();
                    break;
                }
                if (msg.obj instanceof Dialog) {
                    ((Dialog) msg.obj).show();
                }
                break;

            // Handled the same way as 15: flag, log, then the open-error dialog.
            case 98:
                activity.setFinishing(true);
                Logger2.verbose("TESTPOINT: Failed to load document");
                activity.showFileOpenError();
                break;

            case 101:
                activity.setFinishing(true);
                activity.showTextDialog(activity.getString(R.string.error_no_memory_closing_app));
                break;

            // Codes not listed are ignored.
            default:
                break;
        }
    }
}
