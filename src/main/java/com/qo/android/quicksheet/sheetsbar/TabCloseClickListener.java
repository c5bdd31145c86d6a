/*
 * Click handler for the active tab's close button, doing nothing unless QSStateListener reports
 * isFinishedAndSupported. It notifies the bar's removal listeners, then shows a yes/no prompt
 * naming the sheet. The positive button passes this handler to ConfirmDeleteListener, which reads
 * sheetsBar and tabIndex.
 */
package com.qo.android.quicksheet.sheetsbar;

import android.content.res.Resources;
import android.view.View;

import com.qo.android.dialogs.DialogHelper;
import com.qo.android.quicksheet.QSStateListener;
import com.qo.logger.Logger2;
import com.lormelio.android.R;

/**
 * Helper click listener of a close tab button. Handles clicking the button and shows a deletion
 * prompt to the user.
 */
final class TabCloseClickListener implements View.OnClickListener
{
    final SheetsBarView sheetsBar;

    final int tabIndex;

    private final String sheetName;

    TabCloseClickListener(SheetsBarView sheetsBarController, int index,
        String sheetName)
    {
        super();
        this.sheetsBar = sheetsBarController;
        this.tabIndex = index;
        this.sheetName = sheetName;
    }

    @Override
    public void onClick(View view)
    {
        QSStateListener stateListener = QSStateListener.getInstance();
        if (stateListener.isFinishedAndSupported())
        {
            // Removal listeners fire when the prompt opens, before the user chooses, so they run
            // even if the deletion is cancelled.
            for (SheetRemovalListener listener : sheetsBar.removalListeners)
            {
                listener.onSheetRemoved();
            }

            Resources r = sheetsBar.quicksheet.getResources();
            DialogHelper.createBuilder(sheetsBar.quicksheet)
                .withTitle(r.getString(R.string.delete_sheet_confirm_title))
                .withMessage(r.getString(R.string.delete_sheet_confirm_text, sheetName))
                .withPositiveButton(android.R.string.yes, new ConfirmDeleteListener(this))
                .withNegativeButton(android.R.string.no, new CancelDeleteListener(this))
                .build().show();

            Logger2.verbose("TESTPOINT: Remove sheet dialog is shown");
        }
    }
}
