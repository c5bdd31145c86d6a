/*
 * Tracks whether replace mode is on as an int flag and shows a blocking progress dialog while a
 * replace-all runs. Constructing it registers it with SearchBarRegistry, which calls
 * refreshSelection when the active search listener is cleared. Selection index changes switch the
 * mode, while anchor changes are ignored.
 */
package com.qo.android.quicksheet.search;

import com.qo.android.dialogs.ProgressDialogWrapper;
import com.qo.android.quickcommon.tablettoolbox.OnAnchorChangedListener;
import com.qo.android.quicksheet.Quicksheet;
import com.qo.android.quicksheet.SelectionListener;
import com.qo.android.utils.ScreenSizeUtils;
import com.lormelio.android.R;

public class ReplaceStateController implements OnAnchorChangedListener, SearchBarListener, SelectionListener {
    /**
     * Only 0 (off) and 1 (on) are ever assigned.
     */
    private int mode = 0;
    private ProgressDialogWrapper progressDialog;
    private final Quicksheet activity;

    public ReplaceStateController(Quicksheet quicksheet) {
        // Guava checkNotNull throws NullPointerException for a null activity, so construction
        // fails before the instance is registered.
        this.activity = com.google.common.base.Preconditions.checkNotNull(quicksheet);
        SearchBarRegistry.setReplaceState(this);
    }

    public boolean isActive() {
        return this.mode == 1;
    }

    @Override
    public void onAnchorChanged() {
    }

    @Override
    public void onSelectionChanged(org.apache.poi.ss.util.b range) {
    }

    /**
     * Index 0 always deactivates. Other indices activate only when ScreenSizeUtils.isEditable();
     * otherwise the mode is left unchanged.
     */
    @Override
    public void onSelectionIndexChanged(int i) {
        switch (i) {
            case 0:
                deactivate();
                return;
            default:
                if (ScreenSizeUtils.isEditable()) {
                    activate();
                    return;
                }
                return;
        }
    }

    public void refreshSelection() {
        onSelectionChanged(this.activity.getWorkbookController().getDocument().getSelection());
    }

    public void activate() {
        this.mode = 1;
    }

    public void deactivate() {
        this.mode = 0;
    }

    @Override
    public void onReplaceStart() {
        // A dialog left from an earlier start is dismissed first so only one stays on screen.
        if (this.progressDialog != null) {
            this.progressDialog.dismissDialog();
        }
        this.progressDialog = new ProgressDialogWrapper(this.activity, this.activity.getString(R.string.please_wait), null, true, false);
        // Not cancelable, so the user cannot dismiss it before onReplaceEnd.
        this.progressDialog.setCancelable(false);
        this.progressDialog.showDialog();
    }

    @Override
    public void onReplaceEnd() {
        // Must follow onReplaceStart, since the dialog field is null until then.
        this.progressDialog.dismissDialog();
    }
}
