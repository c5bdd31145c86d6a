/*
 * Reads the auto-saved editor state from the activity's asrFile on the thread that runs this task
 * and hands it to the activity. If the activity is finishing, it then shows the restore-failed
 * dialog. Otherwise it reapplies the saved cursor, selection and scroll offsets and posts
 * UI-thread tasks that dismiss the progress dialog and refresh the view.
 */
package com.qo.android.quickword;

import android.app.Dialog;

import com.qo.android.quickcommon.autosaverestore.impl.AutoRestoreManager;
import com.qo.android.quickword.cursor.PageDrawDelegate;
import com.qo.android.quickword.editors.QWState;
import com.qo.android.quickword.editors.TableSelection;

import org.apache.poi.xwpf.usermodel.TextPosition;

/**
 * Restores the document state from the auto-save file.
 */
final class DocumentRestoreTask implements Runnable {
    /** reference to the contained activity */
    final Quickword quickword;
    final Dialog dialog;

    /**
     * Constructor.
     * @param quickword enclosing activity
     * @param dialog progress dialog, may be null
     */
    DocumentRestoreTask(Quickword quickword, Dialog dialog) {
        this.quickword = quickword;
        this.dialog = dialog;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void run() {
        // Declared outside the try so the position restore below can still run if reading or
        // restoring throws. Each restored value then falls back to null or zero.
        QWState stub = null;
        try {
            stub = (QWState) AutoRestoreManager.readState(quickword.asrFile.getPath());
            quickword.initRestore(stub);
            quickword.onRestoreDone.run();
            if (quickword.pageControl.getLayoutManager() instanceof PageDrawDelegate) {
                ((PageDrawDelegate) quickword.pageControl.getLayoutManager()).setVerticalOffset(0.0F);
            }
            quickword.handler.post(quickword.onRestoreFinished);
            // Cleared only when every earlier step succeeded, so a thrown error leaves restoring
            // set.
            quickword.restoring = false;

        } catch (Throwable e) {
            // Any Throwable is logged and swallowed, so the finishing check below still runs.
            Quickword.log.error("restoreDocument problem", e);
        }
        if (quickword.finishing) {
            quickword.runOnUiThread(new RestoreDialogTask(this));

        } else {
            if (dialog != null) {
                quickword.runOnUiThread(new DismissProgressTask(this));
            }
            // restore position
            TextPosition position = (stub != null) ? stub.getCursorPosition() : null;
            TextPosition[] selectionPositions = (stub != null) ? stub.getSelection() : null;
            TableSelection tableSelection = (stub != null) ? stub.getTableSelection() : null;
            quickword.pageControl.setCursorPosition(position);
            // A text selection takes priority, and the table selection is applied only when there
            // is none.
            if (selectionPositions != null) {
                quickword.runOnUiThread(new SelectionRunnable(this, selectionPositions));
            } else if (tableSelection != null) {
                quickword.runOnUiThread(new TableSelectionRunnable(this, tableSelection));
            }

            // Without a saved state, both scroll amounts are zero.
            int scrollX = stub != null ? stub.getScrollX() : 0;
            int scrollY = stub != null ? stub.getScrollY() : 0;
            quickword.pageControl.getLayoutManager().scrollHorizontally(scrollX);
            quickword.pageControl.getLayoutManager().scrollBy((float) scrollY);

            quickword.runOnUiThread(new RefreshRunnable(this));
        }
    }
}
