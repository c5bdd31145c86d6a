/*
 * Concrete go-to-cell dialog built from the qs_dlg_goto layout with the standard OK and Cancel
 * buttons. show() looks up those buttons after the dialog is displayed and then runs bindViews.
 */
package com.qo.android.quicksheet.dialogs;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.qo.android.dialogs.DialogHelper;
import com.qo.android.quicksheet.listeners.StringSelectionListener;
import com.lormelio.android.R;

public final class QuickGoToDialog extends GoToCellDialog {

    public QuickGoToDialog(Activity activity, StringSelectionListener listener) {
        super(activity, listener);

        View goToView = LayoutInflater.from(activity).inflate(R.layout.qs_dlg_goto, null);

        // The buttons get null listeners here; their handlers are attached in show() through
        // bindViews.
        dialog = DialogHelper.createBuilder(activity)
                .withView(goToView)
                .withPositiveButton(android.R.string.ok, null)
                .withNegativeButton(android.R.string.cancel, null)
                .build();
        dialog.setTitle(R.string.qs_goto_cell_dlg_enter_cell_address);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void show() {
        super.show();
        okButton = (Button) dialog.findViewById(android.R.id.button1);
        // OK starts disabled, and CellAddressWatcher enables it once an address is typed.
        okButton.setEnabled(false);

        cancelButton = (Button) dialog.findViewById(android.R.id.button2);
        bindViews();
        DialogHelper.showKeyboardDelayed(cellInput);
    }
}
