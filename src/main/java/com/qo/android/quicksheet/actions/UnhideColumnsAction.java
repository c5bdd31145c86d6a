package com.qo.android.quicksheet.actions;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quicksheet.SheetController;
import com.qo.android.quicksheet.SheetController2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unhides the columns from firstColumn to lastColumn. It keeps the runs that were hidden so
 * undo can hide exactly those again.
 */
public class UnhideColumnsAction implements Undoable, HasActionCallback {
	private transient List<ColumnRange> hiddenRanges;
	/**
	 * Passed through to unhideColumns. It is true except between restoreState and the next
	 * execute.
	 */
	private transient boolean fresh;
	private transient ActionsFactory factory;
	private int firstColumn;
	private int lastColumn;
	private int sheetIndex;
	protected transient boolean pending;
	private transient SheetController2 quickSheet;
	transient SheetController uiExecutor;

	// Accessor for the posted runnables; this action keeps no callback.
	static Callback getCompletionListener(UnhideColumnsAction action) {
		return null;
	}

	public UnhideColumnsAction() {
		fresh = true;
		factory = ActionsFactory.getInstance();
		quickSheet = factory.getSelection();
		uiExecutor = factory.getSheetController();
	}

	public UnhideColumnsAction(int firstCol, int lastCol, int sheetIndex) {
		pending = false;
		fresh = true;
		factory = ActionsFactory.getInstance();
		this.sheetIndex = sheetIndex;
		quickSheet = factory.getSelection();
		uiExecutor = factory.getSheetController();
		firstColumn = firstCol;
		lastColumn = lastCol;
	}

	@Override
	public final boolean execute() {
		pending = false;
		List<ColumnRange> ranges = new ArrayList<ColumnRange>();
		TreeSet<Integer> columns = new TreeSet<Integer>();
		// Hidden columns are read from sheetIndex, the same sheet the unhide below uses.
		// The TreeSet sorts the columns and drops duplicates.
		for (Integer col : quickSheet.getHiddenColumns(sheetIndex)) {
			if (col >= firstColumn && col <= lastColumn) {
				columns.add(col);
			}
		}
		Integer prevRowIndex = null;
		Integer firstColIndex = null;
		// Groups the sorted columns into contiguous runs: hidden {2, 3, 4, 7, 9} gives 2-4, 7-7
		// and 9-9. No hidden column gives no run.
		for (Iterator<Integer> iterator = columns.iterator(); iterator.hasNext(); ) {
			Integer currIndex = iterator.next();
			if (prevRowIndex != null) {
				if (currIndex - prevRowIndex > 1) {
					ranges.add(new ColumnRange(this, firstColIndex, prevRowIndex));
					firstColIndex = null;
				}
			}
			if (firstColIndex == null) {
				firstColIndex = currIndex;
			}
			if (firstColIndex != null && !iterator.hasNext()) {
				ranges.add(new ColumnRange(this, firstColIndex, currIndex));
				firstColIndex = null;
			}
			prevRowIndex = currIndex;
		}
		hiddenRanges = ranges;
		quickSheet.unhideColumns(firstColumn, lastColumn, sheetIndex, fresh);
		if (!fresh) {
			fresh = true;
		}
		uiExecutor.runOnUi(new UnhideColumnsFirstRunnable(this));
		return true;
	}

	@Override
	public final boolean undo() {
		pending = false;
		for (ColumnRange range : hiddenRanges) {
			// Each run is hidden again as one block. hiddenRanges is not serialized and is set
			// only by execute.
			quickSheet.hideColumns(range.first, range.last, sheetIndex, true);
		}
		factory.getSheetController().runOnUi(new UnhideColumnsRunnable(this));
		return true;
	}

	@Override
	public final void restoreState(JSONObject object) throws JSONException {
		if (object == null) {
			return;
		}
		if (object.has("sheetIndex")) {
			sheetIndex = object.getInt("sheetIndex");
		}
		if (object.has("firstCol")) {
			firstColumn = object.getInt("firstCol");
		}
		if (object.has("lastCol")) {
			lastColumn = object.getInt("lastCol");
		}
		// The next execute passes false to unhideColumns and then sets fresh back to true.
		fresh = false;
	}

	@Override
	public final JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("actionId", this.getClass().getCanonicalName());
		json.put("sheetIndex", sheetIndex);
		json.put("firstCol", firstColumn);
		json.put("lastCol", lastColumn);
		return json;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + firstColumn;
		result = prime * result + lastColumn;
		result = prime * result + sheetIndex;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		UnhideColumnsAction other = (UnhideColumnsAction) obj;
		if (firstColumn != other.firstColumn) {
			return false;
		}
		if (lastColumn != other.lastColumn) {
			return false;
		}
		if (sheetIndex != other.sheetIndex) {
			return false;
		}
		return true;
	}

	@Override
	public final boolean isFinished() {
		// Both run methods reset pending to false before doing their work.
		return pending;
	}
}
