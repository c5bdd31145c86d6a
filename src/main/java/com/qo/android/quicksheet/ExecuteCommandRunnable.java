/*
 * Runs an undoable command and then reports it to the container as executed, so the container's
 * bookkeeping follows the command's own changes.
 */
package com.qo.android.quicksheet;

import com.qo.android.quickcommon.undoredo.Undoable;

final class ExecuteCommandRunnable implements Runnable {
    private UndoRedoContainer container;
    private Undoable command;

    ExecuteCommandRunnable(final UndoRedoContainer undoRedoContainer, final Undoable undoable) {
        this.container = undoRedoContainer;
        this.command = undoable;
    }

    @Override
    public final void run() {
        // If execute throws, afterExecute is skipped and the container does not record the
        // command.
        this.command.execute();
        this.container.afterExecute(this.command);
    }
}
