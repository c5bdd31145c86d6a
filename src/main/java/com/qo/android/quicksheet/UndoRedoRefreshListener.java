/*
 * Undo/redo listener that refreshes the Quicksheet formula bar on every undo or redo event,
 * whatever the event's content.
 */
package com.qo.android.quicksheet;

import com.qo.android.quickcommon.undoredo.UndoRedoEvent;
import com.qo.android.quickcommon.undoredo.UndoRedoListener;

final class UndoRedoRefreshListener implements UndoRedoListener {
    private Quicksheet quicksheet;

    UndoRedoRefreshListener(final Quicksheet quicksheet) {
        this.quicksheet = quicksheet;
    }

    @Override
    public void onUndoRedoEvent(final UndoRedoEvent undoRedoEvent) {
        this.quicksheet.formulaBar.refresh();
    }
}
