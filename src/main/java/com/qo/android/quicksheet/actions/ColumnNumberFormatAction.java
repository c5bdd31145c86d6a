/*
 * Sets one number format string on whole columns and puts the earlier formats back on undo.
 * execute stores each column's format from sheet.j, or "General", then calls the inherited
 * applyColumnFormat. Next, saveOriginalFormats stores and replaces the format of each existing
 * cell in the columns. execute then writes the new format into each column and hands a task to
 * runOnUi. undo restores cells first, taking the cell entry, then the column entry, then
 * "General", and restores the columns afterwards. toJson writes neither map, so undo relies on
 * execute having run on the same object.
 */
package com.qo.android.quicksheet.actions;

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
 * ColumnNumberFormatAction allow to modify cell number format on a whole column(s).
 */
public class ColumnNumberFormatAction extends BasicRowColumnFormatAction {

	/**
	 * Written and read under the key destinationNumberFormat.
	 */
	private String numberFormat;

	/**
	 * Column index - number format
	 */
	private HashMap<Integer, String> rowFormats;

	/**
	 * Address - number format.
	 */
	private HashMap<a, String> cellFormats;

	/**
	 * Makes the cell at the active sheet's selected row and column the controller's active cell,
	 * then updates the sheet view.
	 */
	static void updateActiveCell(ColumnNumberFormatAction action) {
		QSCell2003 cell = action.actionsFactory.getActiveSheet().getCellAt(
				action.actionsFactory.getActiveSheet().getSelectedRow(),
				action.actionsFactory.getActiveSheet().getSelectedColumn());
		action.actionsFactory.getSheetController().setActiveCell(cell);
		action.actionsFactory.getActiveSheet().updateView();
	}

	public ColumnNumberFormatAction(ActionsFactory actionsFactory, String numberFormat) {
		// Hands the superclass the selection and active sheet index as they are at construction.
		super(actionsFactory, actionsFactory.getSelection().getSelection(), actionsFactory.getSelection().getActiveSheetIndex());
		this.numberFormat = numberFormat;
	}

	public ColumnNumberFormatAction() {
		// numberFormat stays null until restoreState sets it.
		this.actionsFactory = ActionsFactory.getInstance();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean execute() {
		executed = false;
		rowFormats = new HashMap<Integer, String>();
		
		// Bounds are inclusive: range.e() = 1 and range.i() = 3 cover columns 1, 2 and 3.
		int firstIndex = range.e();
		int lastIndex = range.i();
		p workbook = actionsFactory.getSelection().getWorkbook();
		o sheet = workbook.getSheetAt(sheetIndex);

		for (int j = firstIndex; j <= lastIndex; j++) {
			// "General" is kept when sheet.j returns null or when its d() is null, so every index
			// in the range gets an entry.
			String format = "General";

			d ss = sheet.j(j);
			if (ss != null) {
				if (ss.d() != null)
					format = ss.d();
			}
			rowFormats.put(j, format);
		}

		// apply column formatting
		applyColumnFormat();

		// Runs after applyColumnFormat and before the loop below rewrites the columns.
		saveOriginalFormats();

		for (int j = firstIndex; j <= lastIndex; j++) {
			// select column
			actionsFactory.getSelection().selectColumn(j);

			// A null result from createCellStyle leaves that column's format unchanged.
			d ss = workbook.createCellStyle(sheet.j(j));
			if (ss != null) {
				ss.a(this.numberFormat);
				sheet.h(j, workbook.addCellStyle(ss));
			}

		}

		actionsFactory.getSheetController().runOnUi(new ColumnNumberFormatTask(this));

		return true;
	}

	/**
	 * stores in a hashTable(address:numberFormat) the original number format and applies the destination number format to the
	 * cells located in the selected range
	 */
	private void saveOriginalFormats() {
		// A new map is made on each call, so a second execute replaces the earlier cell entries.
		this.cellFormats = new HashMap<a, String>();
		p workbook = actionsFactory.getSelection().getWorkbook();
		o sheet = workbook.getSheetAt(sheetIndex);
		int firstIndex = range.e();
		int lastIndex = range.i();

		if (sheet != null) {
			Iterator<m> rowIterator = sheet.rowIterator();
			while (rowIterator.hasNext()) {
				m row = rowIterator.next();
				if (row != null) {
					Iterator<b_2> cellIterator = row.cellIterator();
					while (cellIterator.hasNext()) {
						b_2 cell = cellIterator.next();
						if (cell.f() >= firstIndex && cell.f() <= lastIndex) {

							a cellAddress = new a(row.getRowNum(), cell.f(), this.sheetIndex);
							QSCell2003 realCell = actionsFactory.getSelection().getCell(cellAddress, true, sheetIndex);

							// Merged cells outside the range are skipped unless range.c() is true;
							// they get no entry and keep their format.
							if ((actionsFactory.getActiveSheet().hasMergedRange(cellAddress)) &&
									(!range.c()) && (!actionsFactory.getSheetController().isCellInRange(cellAddress, range))) {
								continue;
							}

							if (realCell != null) {
								// save original number format
								if (realCell.getEffectiveStyle() != null) {
									d s = realCell.getEffectiveStyle();
									if (s != null && s.d() != null) {
										// s.d() is stored when set; otherwise "General" is stored.
										this.cellFormats.put(cellAddress, s.d());
									} else {
										this.cellFormats.put(cellAddress, "General");
									}
								} else {
									this.cellFormats.put(cellAddress, "General");
								}

								// Set only after the old value is stored, so the entry holds the
								// format the cell had before this call.
								realCell.setNumberFormat(this.numberFormat);

								// refresh the cell
								actionsFactory.getActiveSheet().refreshSheetView();
							}
						}

					}
				}
			}
		}

		// Queued once for the whole range, after every cell has been handled.
		actionsFactory.queueCellUpdate(range, sheetIndex);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean undo() {
		executed = false;

		p workbook = actionsFactory.getSelection().getWorkbook();
		o sheet = workbook.getSheetAt(sheetIndex);
		String format;

		int firstIndex = range.e();
		int lastIndex = range.i();

		if (sheet != null) {
			Iterator<m> rowIterator = sheet.rowIterator();
			while (rowIterator.hasNext()) {
				m row = rowIterator.next();
				if (row != null) {
					Iterator<b_2> cellIterator = row.cellIterator();
					while (cellIterator.hasNext()) {
						b_2 cell = cellIterator.next();
						a cellAddress = new a(row.getRowNum(), cell.f(), this.sheetIndex);

						if (cell.f() >= firstIndex && cell.f() <= lastIndex) {
							// For example, a cell created after execute in column 5 has no cell
							// entry, so it takes rowFormats.get(5), or "General" if that is null.
							if (this.cellFormats.containsKey(cellAddress)) {
								format = this.cellFormats.get(cellAddress);
							} else {
								int columnIndex = cell.f();
								format = this.rowFormats.get(columnIndex);
								if (format == null) {
									format = "General";
								}
							}

							QSCell2003 realCell = actionsFactory.getSelection().getCell(cellAddress, true, sheetIndex);

							// Same skip test as in saveOriginalFormats, so only cells that execute
							// could have changed are reset.
							if (actionsFactory.getActiveSheet().hasMergedRange(cellAddress) && !range.c() && !actionsFactory.getSheetController().isCellInRange(cellAddress, range)) {
								continue;
							}

							realCell.setNumberFormat(format);

							// refresh the cell
							actionsFactory.getActiveSheet().refreshSheetView();

						}

					}
				}
			}
		}

		// refresh column number format
		workbook = actionsFactory.getSelection().getWorkbook();
		sheet = workbook.getSheetAt(sheetIndex);
		firstIndex = range.e();
		lastIndex = range.i();

		for (int j = firstIndex; j <= lastIndex; j++) {
			// select column
			actionsFactory.getSelection().selectColumn(j);
			actionsFactory.getActiveSheet().refreshColumn(j);

			// Columns are restored after all cells, one index at a time.
			d ss = workbook.createCellStyle(sheet.j(j));
			if (ss != null) {
				// Non-null for every column execute covered, because "General" was stored
				// when none was found.
				format = this.rowFormats.get(j);
				ss.a(format);
				sheet.h(j, workbook.addCellStyle(ss));
			}

		}
		// Called once, after every column in the range is done.
		actionsFactory.getSelection().refreshColumns(firstIndex, lastIndex);

		actionsFactory.getSheetController().runOnUi(new ColumnNumberFormatRunnable(this));

		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void restoreState(JSONObject actionProperties)
			throws JSONException {
		if (actionProperties != null) {
			super.restoreState(actionProperties);
			// A missing key keeps the current format.
			if (actionProperties.has("destinationNumberFormat"))
				this.numberFormat = actionProperties.getString("destinationNumberFormat");
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final JSONObject toJson() throws JSONException {
		JSONObject json = super.toJson();
		// A null result from super.toJson is returned as is, without the keys.
		if (json != null) {
			json.put("actionId", this.getClass().getCanonicalName());
			json.put("destinationNumberFormat", this.numberFormat);
		}

		return json;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// A null format adds 0.
		result = prime * result + ((numberFormat == null) ? 0 : numberFormat.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (super.equals(obj)) {
			if (getClass() != obj.getClass()) return false;
		} else return false;

		ColumnNumberFormatAction other = (ColumnNumberFormatAction) obj;
		// Formats compare with String.equals, so "0.00" and "0.0" make the actions unequal.
		if (numberFormat == null) {
			if (other.numberFormat != null) return false;
		} else if (!numberFormat.equals(other.numberFormat)) return false;
		return true;
	}
}
