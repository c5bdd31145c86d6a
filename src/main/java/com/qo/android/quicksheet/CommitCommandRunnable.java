/*
 * Runs an undoable command and then reports it to the container as committed, so the container
 * records the command only after it has executed.
 */
package com.qo.android.quicksheet;

import com.qo.android.quickcommon.undoredo.Undoable;

final class CommitCommandRunnable implements Runnable {
    private UndoRedoContainer container;
    private Undoable command;

    CommitCommandRunnable(final UndoRedoContainer undoRedoContainer, final Undoable undoable) {
        this.container = undoRedoContainer;
        this.command = undoable;
    }

    @Override
    public final void run() {
        // If execute throws, afterCommit is never reached and the container does not record the
        // command.
        this.command.execute();
        this.container.afterCommit(this.command);
    }
}
