/*
 * Listener given to the last action replayed from an autosave snapshot. When that action finishes,
 * it records the saved zoom action and then the saved centred-slide action, skipping either one if
 * null, and ignores the finished action passed to it.
 */
package com.qo.android.quickpoint.autosaverestore;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quickpoint.autosaverestore.actions.AbstractAction.OnActionFinishedListener;

final class ImportFinishListener
        implements OnActionFinishedListener {

    ImportFinishListener(UndoRedoManager undoredomanager, Undoable undoable, Undoable undoable1) {
        manager = undoredomanager;
        firstAction = undoable;
        secondAction = undoable1;
    }

    @Override
    public final void onActionFinished(Undoable undoable) {
        if (firstAction != null) {
            manager.recordAction(firstAction);
        }
        if (secondAction != null) {
            manager.recordAction(secondAction);
        }
    }

    private UndoRedoManager manager;
    private Undoable firstAction;
    private Undoable secondAction;
}
