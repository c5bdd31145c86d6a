package com.qo.android.quicksheet.actions;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quicksheet.UndoRedoContainer;

final class UndoRedoRunnable implements Runnable {
	private Undoable command;

	UndoRedoRunnable(ActionsFactory actionsFactory, Undoable undoable) {
		command = undoable;
	}

	// *****************************************************************************************
	// Runnable Overrides

	@Override
	public final void run() {
		// Run first; the command is added to the undo container only if execute returns
		// normally.
		command.execute();
		UndoRedoContainer.getInstance().add(command);
	}
}
