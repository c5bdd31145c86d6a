/*
 * Background task that runs the owner's listener update, the formula-state update and the listener
 * recalculation, in that order.
 */
package com.qo.android.quicksheet;

import com.qo.android.AsyncTask;

public final class RecalcTask extends AsyncTask {
	private SheetController2 owner;
	
	public RecalcTask(final SheetController2 owner) {
		this.owner = owner;
	}
	
	@Override
	protected final Object doInBackground(final Object[] params) {
		return this.recalculate();
	}
	
	private Void recalculate() {
		try {
			// enabled stays false during the work and is set back to true in finally, even after
			// an OutOfMemoryError or any other throwable.
			this.owner.enabled = false;
			this.owner.listener.update();
			this.owner.updateFormulaState();
			this.owner.listener.recalculate();
		}
		catch (OutOfMemoryError e) {
			// Running out of memory is reported through the shared notifier instead of being
			// thrown on. The task then returns null, as on the normal path.
			QSStateNotifierHolder.instance.notifyOutOfMemory();
			return null;
		}
		finally {
			this.owner.enabled = true;
		}
		return null;
	}
}
