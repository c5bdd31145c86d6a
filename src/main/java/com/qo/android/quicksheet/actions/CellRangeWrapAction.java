/*
 * Sets or clears text wrapping on each cell of a range captured at construction, and can undo it.
 * execute records each cell's current wrap flag from its effective style in wrapByCell. It then
 * sets the new flag on each cell that passes the merged-range test, marks that cell modified and
 * posts a CellRangeWrapTask. undo restores the recorded flags on the same instance and posts
 * CellRangeWrapUndoTask. toJson and restoreState round-trip the flag, sheet and bounds under
 * camel-case keys, and equals and hashCode compare the flag, range and sheet.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quicksheet.QSCell2003;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CellRangeWrapAction implements Undoable {

	/**
	 * Reset to false by execute and undo and reported by isFinished.
	 */
	protected transient boolean completed = false;

	protected ActionsFactory factory;

	org.apache.poi.ss.util.b range;
	int sheetIndex;
	private boolean wrap;
	/**
	 * Filled only by execute, so undo needs an earlier execute on the same instance.
	 */
	private transient HashMap<org.apache.poi.ss.util.a, Boolean> wrapByCell;

	public CellRangeWrapAction() {
		this.factory = ActionsFactory.getInstance();
	}

	public CellRangeWrapAction(ActionsFactory af, boolean wrap) {
		this.factory = af;
		this.wrap = wrap;

		this.range = new org.apache.poi.ss.util.b(factory.getSelection().getSelection());
		this.sheetIndex = factory.getSelection().getWorkbook().getActiveSheetIndex();
	}

	@Override
	public final boolean execute() {
		completed = false;

		wrapByCell = new HashMap<org.apache.poi.ss.util.a, Boolean>();

		int firstCol = range.e();
		int lastCol = range.i();
		int firstRow = range.d();
		int lastRow = range.f();

		for (int r = firstRow; r <= lastRow; r++) {
			for (int c = firstCol; c <= lastCol; c++) {
				org.apache.poi.ss.util.a addr = new org.apache.poi.ss.util.a(r, c, sheetIndex);
				QSCell2003 cell = factory.getSelection().lookupCell(addr, false,
						sheetIndex);
				if (cell != null && cell.getEffectiveStyle() != null) {
					// This flag from the effective style is what undo puts back for this address.
					boolean wrapped = cell.getEffectiveStyle().f();
					wrapByCell.put(addr, wrapped);
				}
			}
		}

		for (int r = firstRow; r <= lastRow; r++) {
			for (int c = firstCol; c <= lastCol; c++) {
				org.apache.poi.ss.util.a addr = new org.apache.poi.ss.util.a(r, c, sheetIndex);

				QSCell2003 cell = factory.getSelection().lookupCell(addr, true,
						sheetIndex);
				// Same lock test as undo, so redo and undo touch the same cells.
				if (cell != null
						&& cell.getCell() != null
						&& (!factory.getActiveSheet().hasMergedRange(addr)
								|| range.c() || factory
								.getSheetController().isCellInRange(addr, range))) {
					cell.setWrapped(factory.getSelection(), wrap);
					// Each changed cell is marked modified on the active sheet, both here and in
					// undo.
					factory.getActiveSheet().markModified(addr);
				}
			}
		}

		factory.getSheetController().runOnUi(new CellRangeWrapTask(this));

		return true;
	}

	@Override
	public final boolean undo() {
		completed = false;

		int firstCol = range.e();
		int lastCol = range.i();
		int firstRow = range.d();
		int lastRow = range.f();

		for (int r = firstRow; r <= lastRow; r++) {
			for (int c = firstCol; c <= lastCol; c++) {
				org.apache.poi.ss.util.a addr = new org.apache.poi.ss.util.a(r, c, sheetIndex);

				QSCell2003 cell = factory.getSelection().lookupCell(addr, true,
						sheetIndex);
				if (cell != null
						&& cell.getCell() != null
						&& (!factory.getActiveSheet().hasMergedRange(addr)
								|| range.c() || factory
								.getSheetController().isCellInRange(addr, range))) {

					// A cell with no recorded flag, such as one that had no effective style, is
					// unwrapped on undo.
					Boolean w = false;
					Boolean wrap = wrapByCell.get(addr);
					if (wrap != null)
						w = wrap;
					cell.setWrapped(factory.getSelection(), w);
					factory.getActiveSheet().markModified(addr);
				}
			}
		}

		factory.getSheetController().runOnUi(new CellRangeWrapUndoTask(this));

		return true;
	}

	@Override
	public final void restoreState(JSONObject forState) throws JSONException {
		// A null state leaves the action unchanged. When keys are absent, newWrap and sheetIndex
		// keep their current values and the bounds default to 0.
		if (forState != null) {
			this.wrap = forState.has("newWrap") ? forState
					.getBoolean("newWrap") : this.wrap;
			this.sheetIndex = forState.has("sheetIndex") ? forState
					.getInt("sheetIndex") : this.sheetIndex;
			int firstrow = forState.has("firstRow") ? forState
					.getInt("firstRow") : 0;
			int firstcol = forState.has("firstCol") ? forState
					.getInt("firstCol") : 0;
			int lastrow = forState.has("lastRow") ? forState.getInt("lastRow")
					: 0;
			int lastcol = forState.has("lastCol") ? forState.getInt("lastCol")
					: 0;
			this.range = new org.apache.poi.ss.util.b(firstrow, firstcol, lastrow, lastcol,
					this.sheetIndex);
		}
	}

	@Override
	public final JSONObject toJson() throws JSONException {
		JSONObject toJsonObject = new JSONObject();
		toJsonObject.put("actionId", this.getClass().getCanonicalName());

		toJsonObject.put("newWrap", wrap);
		toJsonObject.put("sheetIndex", this.sheetIndex);
		toJsonObject.put("firstRow", this.range.d());
		toJsonObject.put("firstCol", this.range.e());
		toJsonObject.put("lastRow", this.range.f());
		toJsonObject.put("lastCol", this.range.i());
		return toJsonObject;
	}

	@Override
	public int hashCode() {
		int result = 1;
		// 1231 and 1237 are the standard hashes of true and false. For example, wrap true, a null
		// range and sheet 2 give 31·1+1231 = 1262, then 31·1262 = 39122, then 31·39122+2 =
		// 1212784.
		result = 31 * result + (wrap ? 1231 : 1237);
		result = 31 * result + ((range == null) ? 0 : range.hashCode());
		result = 31 * result + sheetIndex;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The exact class must match, so a subclass instance is never equal to this one.
		if (getClass() != obj.getClass())
			return false;
		CellRangeWrapAction other = (CellRangeWrapAction) obj;
		if (wrap != other.wrap)
			return false;
		if (range == null) {
			if (other.range != null)
				return false;
		} else if (!range.equals(other.range))
			return false;
		if (sheetIndex != other.sheetIndex)
			return false;
		return true;
	}

	@Override
	public final boolean isFinished() {
		return completed;
	}

}
