/*
 * Passes the stored undoable item to the action listener's onActionFinished, on whatever thread
 * this runnable is posted to.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import com.qo.android.quickcommon.undoredo.Undoable;

final class UndoItemRunnable implements Runnable
{
    private AbstractAction action;
    private Undoable undoItem;

    UndoItemRunnable(AbstractAction action, Undoable undoItem)
    {
        this.action = action;
        this.undoItem = undoItem;
    }

    @Override
    public final void run()
    {
        action.listener.onActionFinished(undoItem);
    }
}
