/*
 * Changes the horizontal and vertical alignment of whole columns and can undo it. execute first
 * stores a pair per column index from sheet.j, then calls the inherited applyColumnFormat. Next,
 * saveOriginalAlignments stores each affected cell's pair and sets the new margins on that cell.
 * Last, execute writes the new values into each column through createCellStyle and sheet.h. undo
 * reads both stored maps back, cells first and then columns, and each method ends by handing a
 * task to runOnUi. The maps exist only in memory, so undo needs execute to have run on the same
 * instance.
 */
package com.qo.android.quicksheet.actions;

import android.util.Pair;

import com.qo.android.quicksheet.QSCell2003;

import java.util.HashMap;
import java.util.Iterator;

import org.apache.poi.ss.util.a;
import org.apache.poi.ssf.b_2;
import org.apache.poi.ssf.d;
import org.apache.poi.ssf.m;
import org.apache.poi.ssf.o;
import org.apache.poi.ssf.p;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates action that changes the alignment for a column(s)
 */
public class ColumnAlignmentAction extends BasicRowColumnFormatAction {
	/**
	 * Passed to ss.b and ss.c for each column in execute and to setMargins for each cell; toJson
	 * writes them under their own names.
	 */
	private short horizontalAlign;
	private short verticalAlign;
	/**
	 * Per-column and per-cell snapshots. They are filled by execute and read by undo.
	 * Both are transient and absent from toJson, so execute must run on this instance before
	 * undo.
	 */
	private transient HashMap<Integer, Pair<Short, Short>> rowAlignments;
	private transient HashMap<a, Pair<Short, Short>> cellAlignments;

	/**
	 * Takes the cell at the active sheet's selected row and column, makes it the controller's
	 * active cell and then updates the sheet view. Being static, it reaches actionsFactory only
	 * through the action passed in.
	 */
	static void updateActiveCell(ColumnAlignmentAction action) {
		QSCell2003 cell = action.actionsFactory.getActiveSheet().getCellAt(
				action.actionsFactory.getActiveSheet().getSelectedRow(),
				action.actionsFactory.getActiveSheet().getSelectedColumn());
		action.actionsFactory.getSheetController().setActiveCell(cell);
		action.actionsFactory.getActiveSheet().updateView();
	}

	/**
	 * Hands the superclass the selection and active sheet index as they are when the object is
	 * built.
	 */
	public ColumnAlignmentAction(ActionsFactory actionsFactory, short horizontalAlign, short verticalAlign) {
		super(actionsFactory, actionsFactory.getSelection().getSelection(), actionsFactory.getSelection().getActiveSheetIndex());
		this.horizontalAlign = horizontalAlign;
		this.verticalAlign = verticalAlign;
	}

	/**
	 * Both alignment fields stay 0 until restoreState sets them.
	 */
	public ColumnAlignmentAction() {
		this.actionsFactory = ActionsFactory.getInstance();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean execute() {
		this.executed = false;
		rowAlignments = new HashMap<Integer, Pair<Short, Short>>();
		// Bounds are inclusive: with range.e() = 2 and range.i() = 4, both loops visit indexes 2,
		// 3 and 4.
		int firstIndex = range.e();
		int lastIndex = range.i();
		p workbook = actionsFactory.getSelection().getWorkbook();
		o sheet = workbook.getSheetAt(sheetIndex);

		for (int j = firstIndex; j <= lastIndex; j++) {
			// The pair (1, 2) is kept when sheet.j returns null for this index; otherwise ss.e()
			// and ss.g() replace it.
			Pair<Short, Short> alignment = new Pair<Short, Short>(
					(short) (1),
					(short) (2));

			d ss = sheet.j(j);
			if (ss != null) {
				alignment = new Pair<Short, Short>(
						ss.e(),
						ss.g());
			}
			rowAlignments.put(j, alignment);
		}

		// apply column formatting
		applyColumnFormat();

		// Runs after applyColumnFormat and before the loop below writes the new column values.
		saveOriginalAlignments();

		for (int j = firstIndex; j <= lastIndex; j++) {
			// select column
			actionsFactory.getSelection().selectColumn(j);

			// The result of createCellStyle, after both setters, goes through addCellStyle into
			// sheet.h for the same index; a null result leaves that column unchanged.
			d ss = workbook.createCellStyle(sheet.j(j));
			if (ss != null) {
				ss.b(this.horizontalAlign);
				ss.c(this.verticalAlign);
				sheet.h(j, workbook.addCellStyle(ss));
			}

		}

		// The task is handed to runOnUi only after all model changes above are done.
		actionsFactory.getSheetController().runOnUi(new ColumnAlignmentTask(this));

		// Always returns true; no failure is reported to the caller.
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean undo() {
		executed = false;

		// restore cell alignment
		p workbook = actionsFactory.getSelection().getWorkbook();
		o sheet = workbook.getSheetAt(sheetIndex);
		Pair<Short, Short> alignment;

		// Rows are filtered from range.d() to range.f(), and cells further down from range.e() to
		// range.i(), all inclusive.
		int firstIndex = this.range.d();
		int lastIndex = this.range.f();

		if (sheet != null) {
			Iterator<m> rowIterator = sheet.rowIterator();
			while (rowIterator.hasNext()) {
				m row = rowIterator.next();
				if (row.getRowNum() >= firstIndex && row.getRowNum() <= lastIndex) {
					Iterator<b_2> cellIterator = row.cellIterator();
					while (cellIterator.hasNext()) {
						b_2 cell = cellIterator.next();
						if (cell.f() < range.e() || cell.f() > range.i()) continue;
						a cellAddress = new a(row.getRowNum(), cell.f(), this.sheetIndex);
						alignment = new Pair<Short, Short>(
								(short) 1,
								(short) 2);
						// Lookup order is the cell's own entry, then its column's entry, then (1,
						// 2). For example, a cell created after execute in column 3 has no cell
						// entry and gets rowAlignments.get(3).
						if (this.cellAlignments.containsKey(cellAddress)) {
							alignment = this.cellAlignments.get(cellAddress);
						} else {
							int columnIndex = cell.f();
							Pair<Short, Short> rowAlignment = this.rowAlignments.get(columnIndex);
							if (rowAlignment != null) {
								alignment = rowAlignment;
							}
						}
						
						QSCell2003 realCell = actionsFactory.getSelection().getCell(cellAddress, true, sheetIndex);

						// This test is the negation of the skip test in saveOriginalAlignments, so
						// margins are restored on the same kind of cells that execute changed.
						if (!actionsFactory.getActiveSheet().hasMergedRange(cellAddress) || range.c() || actionsFactory.getSheetController().isCellInRange(cellAddress, range)) {

							realCell.setMargins(alignment.first.shortValue(), alignment.second.shortValue());

							// refresh the cell
							actionsFactory.getActiveSheet().refreshSheetView();
						}
					}
				}
			}
		}

		// restore column alignment
		workbook = actionsFactory.getSelection().getWorkbook();
		sheet = workbook.getSheetAt(sheetIndex);
		firstIndex = range.e();
		lastIndex = range.i();

		for (int j = firstIndex; j <= lastIndex; j++) {
			// select column
			actionsFactory.getSelection().selectColumn(j);
			actionsFactory.getActiveSheet().refreshColumn(j);

			// A column is rewritten only when rowAlignments holds an entry for j; any other index
			// keeps its current values.
			d ss = workbook.createCellStyle(sheet.j(j));
			if (ss != null) {
				alignment = this.rowAlignments.get(j);
				if (alignment != null) {
					ss.b(alignment.first.shortValue());
					ss.c(alignment.second.shortValue());
					sheet.h(j, workbook.addCellStyle(ss));
				}
			}

		}
		// Called once, after every column in the range has been rewritten.
		actionsFactory.getSelection().refreshColumns(firstIndex, lastIndex);

		actionsFactory.getSheetController().runOnUi(new ColumnAlignmentUndoTask(this));

		return true;
	}

	/**
	 * stores in a hashTable(address:alignment) the original alignment and applies the new alignment to the cells
	 * located in the selected columns
	 */
	private void saveOriginalAlignments() {
		// A new map is made on each call, so a second execute replaces the earlier cell entries.
		cellAlignments = new HashMap<a, Pair<Short, Short>>();

		p workBook = actionsFactory.getSelection().getWorkbook();
		o sheet = workBook.getSheetAt(sheetIndex);
		int firstIndex = range.e();
		int lastIndex = range.i();

		if (sheet != null) {
			Iterator<m> rowIterator = sheet.rowIterator();
			while (rowIterator.hasNext()) {
				m row = rowIterator.next();
				Iterator<b_2> cellIterator = row.cellIterator();
				while (cellIterator.hasNext()) {
					b_2 cell = cellIterator.next();
					if (cell.f() >= firstIndex && cell.f() <= lastIndex) {

						a cellAddress = new a(row.getRowNum(), cell.f(), this.sheetIndex);

						QSCell2003 realCell = actionsFactory.getSelection().getCell(cellAddress, false, sheetIndex);
						// A cell in a merged range is skipped unless range.c() is true or the cell
						// lies in the range; a skipped cell gets neither an entry nor new margins.
						if ((actionsFactory.getActiveSheet().hasMergedRange(cellAddress)) &&
								(!range.c()) && (!actionsFactory.getSheetController().isCellInRange(cellAddress, range))) {
							continue;
						}

						if (realCell != null) {
							// save original alignment
							if (realCell.getEffectiveStyle() != null) {
								d s = realCell.getEffectiveStyle();
								if (s != null) {
									this.cellAlignments.put(cellAddress, new Pair<Short, Short>(
											s.e(),
											s.g()));
								} else {
									this.cellAlignments.put(cellAddress, new Pair<Short, Short>(
											(short) 1,
											(short) 2));
								}
							} else {
								this.cellAlignments.put(cellAddress, new Pair<Short, Short>(
										(short) 1,
										(short) 2));
							}

							// The new margins are set only after the old pair is stored.
							realCell.setMargins(this.horizontalAlign, this.verticalAlign);

							// refresh the cell
							actionsFactory.getActiveSheet().refreshSheetView();
						}
					}

				}
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void restoreState(JSONObject actionProperties)
			throws JSONException {
		if (actionProperties != null) {
			super.restoreState(actionProperties);
			// A missing key keeps the current value; getInt is narrowed to short, so 70000 becomes
			// 4464.
			if (actionProperties.has("horizontalAlign"))
				this.horizontalAlign = (short) actionProperties.getInt("horizontalAlign");
			if (actionProperties.has("verticalAlign"))
				this.verticalAlign = (short) actionProperties.getInt("verticalAlign");
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final JSONObject toJson() throws JSONException {
		JSONObject json = super.toJson();
		// actionId holds the canonical class name.
		json.put("actionId", this.getClass().getCanonicalName());

		json.put("horizontalAlign", this.horizontalAlign);
		json.put("verticalAlign", this.verticalAlign);

		return json;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// With super.hashCode() = 1, horizontalAlign = 2 and verticalAlign = 3, the result is
		// (31*1+2)*31+3 = 1026.
		result = prime * result + horizontalAlign;
		result = prime * result + verticalAlign;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (super.equals(obj)) {
			// The class check runs only after super.equals succeeds, and it guards the cast below.
			if (getClass() != obj.getClass()) return false;
		} else return false;

		ColumnAlignmentAction other = (ColumnAlignmentAction) obj;
		if (horizontalAlign != other.horizontalAlign) return false;
		if (verticalAlign != other.verticalAlign) return false;
		return true;
	}
}
