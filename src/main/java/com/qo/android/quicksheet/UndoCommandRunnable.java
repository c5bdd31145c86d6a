/*
 * Undoes a command and then reports it to the container, so afterUndo runs only once the command's
 * own undo has finished.
 */
package com.qo.android.quicksheet;

import com.qo.android.quickcommon.undoredo.Undoable;

final class UndoCommandRunnable implements Runnable {

    private UndoRedoContainer container;
    private Undoable command;

    UndoCommandRunnable(final UndoRedoContainer undoRedoContainer, final Undoable undoable) {
        this.container = undoRedoContainer;
        this.command = undoable;
    }

    @Override
    public final void run() {
        // If undo throws, afterUndo is skipped and the container does not record the undo.
        this.command.undo();
        this.container.afterUndo(this.command);
    }
}
