package com.qo.android.quicksheet.actions;

import com.qo.android.quickcommon.undoredo.Undoable;

import java.util.LinkedList;

/**
 * Replace All: the cell content changes of one replace run as one undoable step. After the
 * changes the sheet is refreshed on the UI thread and the callback gets the number of cells
 * changed.
 */
public class ReplaceAllAction extends ComplexAction {

	/**
	 * Told once the replaced cells are shown.
	 */
	public interface Callback {
		void onReplaceAllFinished(int replacedAmount);
	}

	final transient ActionsFactory actionsFactory;
	private transient Callback callback;
	transient boolean executed;

	/**
	 * Default constructor required for JSON restoring.
	 */
	public ReplaceAllAction() {
		super(new LinkedList<Undoable>());
		actionsFactory = ActionsFactory.getInstance();
	}

	public ReplaceAllAction(ActionsFactory actionsFactory, Callback callback) {
		super(new LinkedList<Undoable>());
		this.actionsFactory = actionsFactory;
		this.callback = callback;
	}

	/**
	 * Null changes (cells whose text stays the same) are not added.
	 */
	public final void add(Undoable cellChange) {
		if (cellChange != null) {
			actions.add(cellChange);
		}
	}

	public final int getCount() {
		return actions.size();
	}

	@Override
	public final boolean execute() {
		done = false;
		runAll();
		done = true;
		actionsFactory.getSheetController().runOnUi(new ReplaceAllTask(this));
		return true;
	}

	@Override
	public final boolean undo() {
		done = false;
		undoAll();
		done = true;
		actionsFactory.getSheetController().runOnUi(new ReplaceAllUndoTask(this));
		return true;
	}

	/**
	 * Redraws the selection and reports the count; only the first run has a callback.
	 */
	static void refreshSelection(ReplaceAllAction action) {
		action.actionsFactory.getSheetController().invalidateSelection();
		if (action.callback != null) {
			action.callback.onReplaceAllFinished(action.getCount());
			action.callback = null;
		}
	}
}
