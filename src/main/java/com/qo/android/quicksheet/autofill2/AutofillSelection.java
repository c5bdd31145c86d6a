/*
 * Tracks two ranges for a drag selection: updateRange sets the starting and the current range to
 * the same value and clears the changed flag. setSelectedRange and onSelectionChanged move only
 * the current range, set the flag and pass the new range to the RangeChangeListener if one is set.
 * Its touch tracker is a FormulaPointHandles wired back to this object, which reads the starting
 * range through notifyListenersReleased to outline it.
 */
package com.qo.android.quicksheet.autofill2;

import android.content.Context;

import com.qo.android.quicksheet.SheetInputController;
import com.qo.android.quicksheet.SelectionListener;
import com.qo.android.quicksheet.dragpoint.DragPointManager;
import com.qo.android.quicksheet.dragpoint.SelectionTouchHandler;

public final class AutofillSelection extends SelectionTouchHandler implements SelectionListener {
	private org.apache.poi.ss.util.b originalRange;
	private org.apache.poi.ss.util.b currentRange;
	private RangeChangeListener l;
	/**
	 * False from updateRange until the first setSelectedRange or onSelectionChanged; isViewHidden
	 * returns it, and SelectionHandles draws handle bitmaps only while it is true.
	 */
	private boolean changed;

	public AutofillSelection(SheetInputController ctl, Context c) {
		super(ctl, c);
	}

	public final void setListener(RangeChangeListener l) {
		this.l = l;
	}

	public final void notifyListenersUpdate() {
		// Drops the listener, so later range changes go unreported until setListener is called
		// again.
		l = null;

	}

	@Override
	protected final void initTouchTracker(Context context) {
		touchTracker = new FormulaPointHandles(context);
		touchTracker.setSelection(this);
	}

	@Override
	protected final void initSheetHelper(SheetInputController controller) {
		sheetHelper = new DragPointManager(controller);
	}

	@Override
	protected final void setSelectedRange(org.apache.poi.ss.util.b selectedRange) {
		// Calls the superclass version, not this class's override, so originalRange and the
		// changed flag are not reset here.
		super.updateRange(selectedRange);
		changed = true;
		org.apache.poi.ss.util.b oldRange = currentRange;
		org.apache.poi.ss.util.b baseRange = originalRange;
		currentRange = selectedRange;
		notifyListener(selectedRange);
		getSelectionHelper().updateLayout(selectedRange);
	}

	@Override
	public final void updateRange(org.apache.poi.ss.util.b sel) {
		originalRange = sel;
		currentRange = sel;
		changed = false;
		super.updateRange(sel);
	}

	@Override
	protected final org.apache.poi.ss.util.b getCurrentRange() {
		return currentRange;
	}

	public final org.apache.poi.ss.util.b notifyListenersReleased() {
		return originalRange;
	}

	@Override
	public final boolean isViewHidden() {
		return changed;
	}

	@Override
	protected final void finishSelection() {
		activeHandle = null;
	}

	@Override
	protected final boolean hitsFillHandle(float x, float y, int scrollX, int scrollY) {
		// Always false, so no touch counts as a fill-handle hit in this selection.
		return false;
	}

	@Override
	public final void onSelectionChanged(org.apache.poi.ss.util.b selectedRange) {
		// Same steps as setSelectedRange, except that the selection helper's layout is not
		// updated.
		super.updateRange(selectedRange);
		changed = true;
		org.apache.poi.ss.util.b oldRange = currentRange;
		org.apache.poi.ss.util.b baseRange = originalRange;
		currentRange = selectedRange;
		notifyListener(selectedRange);
	}

	@Override
	public final void onSelectionIndexChanged(int selectedIndex) {
	}

	private void notifyListener(org.apache.poi.ss.util.b r) {
		if (l != null) {
			l.onRangeChanged(r);
		}
	}

}
