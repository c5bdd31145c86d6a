package com.qo.android.quickword;

import com.google.android.apps.docs.lormelio.actions.SaveAction;
import com.google.android.apps.docs.lormelio.actions.SaveAsAction;
import com.qo.android.dialogs.UnsavedChangesDialog;
import com.qo.android.quickcommon.OfficeActivity;

/**
 * Unsaved changes dialog that also discards the auto-save files of the Quickword activity.
 */
final class QuickwordActivityTask extends UnsavedChangesDialog {
    /** reference to the contained activity */
    private Quickword quickword;

    /**
     * Constructor.
     * @param quickword enclosing activity
     * @param act activity showing the dialog
     * @param requestedAction requested action
     * @param callbackAction save action
     * @param tempSaveAsAction save-as action
     */
    QuickwordActivityTask(Quickword quickword, OfficeActivity act, int requestedAction, SaveAction callbackAction, SaveAsAction tempSaveAsAction) {
        super(act, requestedAction, callbackAction, tempSaveAsAction);
        this.quickword = quickword;
    }

    @Override
    protected final void discardChanges() {
        // Auto-save files are discarded before the base class discards changes, so a discarded
        // document leaves no auto-save state behind to restore.
        quickword.discardAsrFiles();
        super.discardChanges();
    }
}
