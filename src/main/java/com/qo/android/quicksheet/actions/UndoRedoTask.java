package com.qo.android.quicksheet.actions;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quicksheet.UndoRedoContainer;

/**
 * Runs an action and records it in the undo/redo history.
 */
final class UndoRedoTask implements Runnable {

	private Undoable command;

	UndoRedoTask(ActionsFactory factory, final Undoable cmd) {
		command = cmd;
	}

	@Override
	public final void run() {
		// The history changes only after execute returns. If it throws, redo is kept and nothing
		// is recorded.
		command.execute();
		UndoRedoContainer.getInstance().clearRedo();
		UndoRedoContainer.getInstance().addAction(command);
	}
}
