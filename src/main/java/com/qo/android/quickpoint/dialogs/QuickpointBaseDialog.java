/*
 * Unsaved-changes dialog for the presentation activity. It adds nothing of its own and passes the
 * activity, dialog id and both save actions straight to UnsavedChangesDialog.
 */
package com.qo.android.quickpoint.dialogs;

import com.google.android.apps.docs.lormelio.actions.SaveAction;
import com.google.android.apps.docs.lormelio.actions.SaveAsAction;
import com.qo.android.dialogs.UnsavedChangesDialog;
import com.qo.android.quickcommon.OfficeActivity;

public final class QuickpointBaseDialog
        extends UnsavedChangesDialog
{
    public QuickpointBaseDialog(OfficeActivity activity, int dialogId, SaveAction saveAction, SaveAsAction saveAsAction)
    {
        super(activity, dialogId, saveAction, saveAsAction);
    }
}
