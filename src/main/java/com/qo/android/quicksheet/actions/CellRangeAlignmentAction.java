/*
 * Applies one pair of horizontal and vertical alignment values to every cell of the range selected
 * at construction, and can restore the previous values. execute first records each cell's current
 * alignment in a map keyed by address, then sets the new pair through setMargins. undo walks the
 * same range and puts back the recorded pair or a fixed fallback. Both end by flushing sheet
 * updates, queueing a cell update for the range and flushing the controller's tasks before marking
 * the action finished. Only the range, sheet index and new pair are persisted.
 */
package com.qo.android.quicksheet.actions;

import android.util.Pair;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quicksheet.QSCell2003;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CellRangeAlignmentAction implements Undoable
{
	/**
	 * Not transient here, unlike in the other actions; the no-argument constructor sets it from
	 * getInstance().
	 */
	private ActionsFactory actionsFactory;
	private org.apache.poi.ss.util.b range;

	/**
	 * Passed as setMargins' first argument; verticalAlign is the second.
	 */
	private short horizontalAlign;
	private short verticalAlign;
	/**
	 * This map is filled only by execute and is not persisted. Without a run, undo uses the
	 * fallback pair for every cell.
	 */
	private transient HashMap<org.apache.poi.ss.util.a, Pair<Short, Short>> originalAlignments;
	private transient boolean executed = false;
	private int sheetIndex;

	public CellRangeAlignmentAction()
	{
		actionsFactory = ActionsFactory.getInstance();
	}

	/**
	 * The second argument is stored as horizontalAlign and the third as verticalAlign. The range
	 * is copied from the selection and the sheet index taken from the workbook's active sheet at
	 * this moment.
	 */
	public CellRangeAlignmentAction(ActionsFactory actionsFactory1, short verticalAlign, short alignType)
	{
		actionsFactory = actionsFactory1;
		horizontalAlign = verticalAlign;
		this.verticalAlign = alignType;
		this.range = new org.apache.poi.ss.util.b(actionsFactory1.getSelection().getSelection());
		sheetIndex = actionsFactory1.getSelection().getWorkbook().getActiveSheetIndex();
	}

	/**
	 * Saves the original alignment of every cell in the range, then applies the new one.
	 */
	@Override
	public final boolean execute()
	{
		executed = false;
		// A new map on each run, so a redo records the alignments present after the preceding
		// undo.
		originalAlignments = new HashMap<org.apache.poi.ss.util.a, Pair<Short, Short>>();
		final int leftColumnIndex = range.e();
		final int rightColumnIndex = range.i();
		final int topRowIndex = range.d();
		final int bottomRowIndex = range.f();
		for (int rowIndex = topRowIndex; rowIndex <= bottomRowIndex; rowIndex++)
		{
			for (int columnIndex = leftColumnIndex; columnIndex <= rightColumnIndex; columnIndex++)
			{
				final org.apache.poi.ss.util.a address = new org.apache.poi.ss.util.a(rowIndex, columnIndex, sheetIndex);
				// The recording pass passes false to getCell and the applying pass passes true. A
				// cell this pass skips, whether null or with a null effective style, gets no
				// entry.
				final QSCell2003 cell = actionsFactory.getSelection().getCell(address, false, sheetIndex);
				if (cell != null)
				{
					if (cell.getEffectiveStyle() == null)
					{
						continue;
					}
					// e() and g() are saved as the pair's first and second values and later fed
					// back to setMargins in that order.
					final short oldhoiz = cell.getEffectiveStyle().e();
					final short oldvert = cell.getEffectiveStyle().g();
					// The map is keyed by address, so addresses built in both passes and in
					// undo must compare equal.
					originalAlignments.put(address, new Pair<Short, Short>(oldhoiz, oldvert));
				}
			}
		}
		for (int rowIndex = topRowIndex; rowIndex <= bottomRowIndex; rowIndex++)
		{
			for (int columnIndex = leftColumnIndex; columnIndex <= rightColumnIndex; columnIndex++)
			{
				// Example: a range two rows high and three columns wide visits six addresses in
				// each pass; a merged cell is skipped only when isCellInRange returns false for
				// it.
				final org.apache.poi.ss.util.a address = new org.apache.poi.ss.util.a(rowIndex, columnIndex, sheetIndex);
				final QSCell2003 cell = actionsFactory.getSelection().getCell(address, true, sheetIndex);
				if (cell != null)
				{
					if (cell.getCell() == null)
					{
						continue;
					}
					// Because of short-circuit order, isCellInRange is called only for merged cells
					// when range.c() is false. If it returns false, the cell keeps its alignment.
					if (actionsFactory.getActiveSheet().hasMergedRange(address) == true && !range.c() && !actionsFactory.getSheetController().isCellInRange(address, range))
					{
						continue;
					}
					cell.setMargins(horizontalAlign, verticalAlign);
					// The view is refreshed after every cell, not once per range.
					actionsFactory.getActiveSheet().refreshSheetView();
				}
			}
		}
		// Done once after all cells and before executed is set, so isFinished stays false until
		// flushTasks returns.
		actionsFactory.getActiveSheet().flushUpdates();
		actionsFactory.queueCellUpdate(range, sheetIndex);
		actionsFactory.getSheetController().flushTasks();
		executed = true;
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see com.qo.android.quickcommon.undoredo.Undoable#undo()
	 */
	@Override
	public final boolean undo()
	{
		executed = false;
		final int leftColumnIndex = range.e();
		final int rightColumnIndex = range.i();
		final int topRowIndex = range.d();
		final int bottomRowIndex = range.f();
		for (int rowIndex = topRowIndex; rowIndex <= bottomRowIndex; rowIndex++)
		{
			for (int columnIndex = leftColumnIndex; columnIndex <= rightColumnIndex; columnIndex++)
			{
				final org.apache.poi.ss.util.a address = new org.apache.poi.ss.util.a(rowIndex, columnIndex, sheetIndex);
				final QSCell2003 cell = actionsFactory.getSelection().getCell(address, true, sheetIndex);
				if (cell != null)
				{
					if (cell.getCell() == null)
					{
						continue;
					}
					// Uses the same skips as execute, so undo touches the same cells execute
					// changed as long as merges and cell existence are unchanged in between.
					if (actionsFactory.getActiveSheet().hasMergedRange(address) == true && !range.c() && !actionsFactory.getSheetController().isCellInRange(address, range))
					{
						continue;
					}
					// Example: a cell that had no effective style when execute ran has no map
					// entry, so it receives the pair (1, 2) instead of what it had.
					Pair<Short, Short> orig = new Pair<Short, Short>((short) 1, (short) 2);
					final Pair<Short, Short> value = originalAlignments == null ? null : originalAlignments.get(address);
					if (value != null)
					{
						orig = value;
					}
					cell.setMargins(orig.first, orig.second);
					actionsFactory.getActiveSheet().refreshSheetView();
				}
			}
		}
		actionsFactory.getActiveSheet().flushUpdates();
		actionsFactory.queueCellUpdate(range, sheetIndex);
		actionsFactory.getSheetController().flushTasks();
		executed = true;
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see com.qo.android.quickcommon.undoredo.Undoable#restoreState(org.json.JSONObject)
	 */
	@Override
	public final void restoreState(final JSONObject jsonObject) throws JSONException
	{
		if (jsonObject != null)
		{
			if (jsonObject.has("sheetIndex"))
			{
				sheetIndex = jsonObject.getInt("sheetIndex");
			}
			int firstRow = 0;
			int firstCol = 0;
			int lastRow = 0;
			int lastCol = 0;
			if (jsonObject.has("firstRow"))
			{
				firstRow = jsonObject.getInt("firstRow");
			}
			if (jsonObject.has("firstCol"))
			{
				firstCol = jsonObject.getInt("firstCol");
			}
			if (jsonObject.has("lastRow"))
			{
				lastRow = jsonObject.getInt("lastRow");
			}
			if (jsonObject.has("lastCol"))
			{
				lastCol = jsonObject.getInt("lastCol");
			}
			if (jsonObject.has("horizontalAlign"))
			{
				// Stored as an int in JSON and narrowed to short here; missing keys keep the
				// current values.
				horizontalAlign = (short) jsonObject.getInt("horizontalAlign");
			}
			if (jsonObject.has("verticalAlign"))
			{
				verticalAlign = (short) jsonObject.getInt("verticalAlign");
			}

			// Range bounds missing from the object default to 0; originalAlignments is not
			// touched.
			range = new org.apache.poi.ss.util.b(firstRow, firstCol, lastRow, lastCol, sheetIndex);

		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.qo.android.quickcommon.undoredo.Undoable#toJson()
	 */
	@Override
	public final JSONObject toJson() throws JSONException
	{
		final JSONObject jsonObject = new JSONObject();
		jsonObject.put("actionId", getClass().getCanonicalName());
		jsonObject.put("sheetIndex", sheetIndex);
		jsonObject.put("firstRow", range.d());
		jsonObject.put("firstCol", range.e());
		jsonObject.put("lastRow", range.f());
		jsonObject.put("lastCol", range.i());
		// The short values are written as JSON numbers, and restoreState casts them back.
		jsonObject.put("horizontalAlign", horizontalAlign);
		jsonObject.put("verticalAlign", verticalAlign);
		return jsonObject;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// originalAlignments and executed take no part in hashCode or equals.
		result = prime * result + horizontalAlign;
		result = prime * result + verticalAlign;
		result = prime * result + (range == null ? 0 : range.hashCode());
		result = prime * result + sheetIndex;
		return result;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(final Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
		{
			return false;
		}
		final CellRangeAlignmentAction other = (CellRangeAlignmentAction) obj;

		if (horizontalAlign != other.horizontalAlign)
			return false;
		if (verticalAlign != other.verticalAlign)
			return false;
		if (range == null)
		{
			if (other.range != null)
				return false;
		}
		else if (!range.equals(other.range))
			return false;
		if (sheetIndex != other.sheetIndex)
			return false;
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see com.qo.android.quickcommon.undoredo.Undoable#isFinished()
	 */
	@Override
	public final boolean isFinished()
	{
		return executed;
	}
}
