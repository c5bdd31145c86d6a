/*
 * Positive-button handler for the delete-sheet prompt. It builds a remove-sheet action from the
 * close handler's sheets bar, tab listeners and tab index, then runs it through the actions
 * factory as an undoable action.
 */
package com.qo.android.quicksheet.sheetsbar;

import android.content.DialogInterface;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quicksheet.actions.ActionsFactory;

final class ConfirmDeleteListener implements DialogInterface.OnClickListener
{
    private TabCloseClickListener tabCloseHandler;

    ConfirmDeleteListener(TabCloseClickListener closeHandler)
    {
        this.tabCloseHandler = closeHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // the user has confirmed that the sheet is to be removed
        Undoable action =
            ActionsFactory.getInstance().createRemoveSheetAction(
                tabCloseHandler.sheetsBar.quicksheet, tabCloseHandler.sheetsBar.tabListeners,
                tabCloseHandler.tabIndex);
        ActionsFactory.getInstance().executeUndoableAction(action);
    }
}
