/*
 * Builds a new undo or redo action when the action id exactly equals the canonical class name of
 * UndoAction or RedoAction. ActionReaderRegistry uses it for ids under the undo/redo actions
 * prefix.
 */
package com.qo.android.quickcommon.autosaverestore.impl;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quickcommon.undoredo.actions.RedoAction;
import com.qo.android.quickcommon.undoredo.actions.UndoAction;

/**
 * Factory creating the undo and redo actions for their action ids.
 */
public final class UndoRedoActionFactory implements ActionFactory
{

    @Override
    public final Undoable createAction(String actionId)
    {
        Undoable undoable = null;

        if (UndoAction.class.getCanonicalName().equals(actionId))
        {
            undoable = new UndoAction();
        }
        else if (RedoAction.class.getCanonicalName().equals(actionId))
        {
            undoable = new RedoAction();
        }

        // Any other id gives null, which ActionReaderRegistry.readAction turns into an
        // ActionRestoreException.
        return undoable;
    }

}
