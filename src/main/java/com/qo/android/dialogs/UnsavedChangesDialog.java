/*
 * Offers Discard, Save, Save As and Cancel for a document with unsaved changes. The constructor
 * fills the list through DisabledItemAdapter, disabling Save when the document cannot be saved,
 * and hooks ListShowListener and CancelListener to the dialog. The mode steers the outcome: mode 1
 * opens the file picker on discard, mode 3 marks the activity result cancelled on revert, and
 * ItemClickListener reads the mode to choose its save hook.
 */
package com.qo.android.dialogs;

import android.app.Activity;
import android.app.AlertDialog;

import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quickcommon.autosaverestore.impl.AutoRestoreManager;
import com.qo.android.utils.ViewUtils;
import com.qo.logger.Logger2;
import com.google.android.apps.docs.lormelio.actions.SaveAction;
import com.google.android.apps.docs.lormelio.actions.SaveAsAction;
import com.lormelio.android.R;

import java.util.HashSet;
import java.util.Set;

public abstract class UnsavedChangesDialog {

    protected OfficeActivity activity;
    /**
     * ItemClickListener reads this value. Values 1, 3 and 4 have special handling, and any other
     * value takes the default close path.
     */
    int mode;

    protected AlertDialog dialog;

    public UnsavedChangesDialog(OfficeActivity activity, int mode, SaveAction listener, SaveAsAction callback) {
        this.activity = activity;
        // This item order fixes the positions 0 to 3 that ItemClickListener switches on.
        String[] items = new String[]{this.activity.getString(R.string.Discard), this.activity.getString(R.string.Save), this.activity.getString(R.string.SaveAs), this.activity.getString(android.R.string.cancel)};
        Set<Integer> disabledIndices = new HashSet<>();

        // Save, at index 1, is disabled either for a read-only document opened outside LormeLio or
        // when the activity reports saving as disabled. Save As stays enabled in both cases.
        if (this.activity.isNotFromLormeLio() && !this.activity.document.isWritable()) {
            // Disable the save option
            disabledIndices.add(1);
        } else if (this.activity.isSaveDisabled()) {
            // Disable the save option
            disabledIndices.add(1);
        }

        this.mode = mode;

        // set the dialog title
        String dialogTitle = this.activity.getString(R.string.DiscardDlgTitle);

        // No item listener is passed here, because ListShowListener attaches one on show.
        dialog = new AlertDialog.Builder(this.activity).setTitle(dialogTitle).setOnKeyListener(ViewUtils.getDialogKeyListener()).setAdapter(new DisabledItemAdapter(this.activity, items, disabledIndices), null/* DISABLE selectListener */).create();
        dialog.setOnShowListener(new ListShowListener(this, listener, callback));
        dialog.setOnCancelListener(new CancelListener(this));
    }

    protected void discardChanges() {
        // Reloads the document first, then clears the auto-restore manager's state.
        activity.refreshDocument();
        AutoRestoreManager.getInstance().clearState();
        // Mode 1 opens the picker through its menu option, and every other mode finishes the
        // activity.
        if (mode == 1) {
            activity.onOptionSelected(R.id.menu_picker);
        } else {
            activity.finish();
        }
    }

    protected final void revertResult() {
        // Only mode 3 changes anything here; other modes leave the result untouched.
        if (mode == 3) {
            // Sets both the platform result and the activity's own stored result code to
            // cancelled.
            activity.setResult(Activity.RESULT_CANCELED);
            activity.resetResultCode(Activity.RESULT_CANCELED);
        }
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
            Logger2.verbose("TESTPOINT: File modified dialog appeared");
        }
    }

}
