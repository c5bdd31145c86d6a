/*
 * Clears a sheet's freeze pane, and undo refreezes it from the row, column and sheet index the
 * action holds. execute unfreezes, notifies the tab, then reads the pixel position of the first
 * visible column and row and hands it to a UI runnable. undo freezes at the stored split and
 * resets the tab to that cell. isFinished returns false in every state.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quicksheet.SheetController2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Removes the freeze pane of one sheet, and undo sets it again at the stored row and
 * column. Only sheetIndex, row and column are written to JSON.
 */
public class UnfreezePaneAction implements Undoable {
	/**
	 * Set from ActionsFactory.getInstance() by both constructors and never written to JSON.
	 */
	transient ActionsFactory factory;
	private int row;
	private int column;
	int sheetIndex;

	public UnfreezePaneAction() {
		factory = ActionsFactory.getInstance();
	}

	/**
	 * The address's a(), b() and c() become row, column and sheet index; this is the split undo
	 * restores, and execute never reads it back from the sheet.
	 */
	public UnfreezePaneAction(org.apache.poi.ss.util.a address) {
		this();
		row = address.a();
		column = address.b();
		sheetIndex = address.c();
	}

	@Override
	public final boolean execute() {
		SheetController2 controller = factory.getSelection();
		org.apache.poi.ssf.o sheet = controller.getWorkbook().getSheetAt(sheetIndex);
		sheet.unfreezePane();
		controller.notifyTabChanged(sheetIndex);
		// Pixel position of the first visible column and row, read after the
		// freeze is cleared. The runnable receives y before x.
		int topColumn = factory.getActiveSheet().getFirstVisibleColumn();
		int topRow = factory.getActiveSheet().getFirstVisibleRow();
		int x = factory.getSelection().getColumnPosition(topColumn);
		int y = factory.getSelection().getRowPosition(topRow);
		factory.getSheetController().runOnUi(new UnfreezePaneRunnable(this, y, x));
		return true;
	}

	@Override
	public final boolean undo() {
		SheetController2 controller = factory.getSelection();
		org.apache.poi.ssf.o sheet = controller.getWorkbook().getSheetAt(sheetIndex);
		org.apache.poi.ss.util.a address = new org.apache.poi.ss.util.a(row, column, sheetIndex);
		// freezePane takes the column first, then the row; for example, row 3 and column 2 call
		// freezePane(2, 3).
		sheet.freezePane(column, row);
		controller.notifyTabReset(address);
		return true;
	}

	@Override
	public final void restoreState(JSONObject object) throws JSONException {
		if (object == null) {
			return;
		}
		// A missing key keeps the current value, which is 0 on a new instance.
		if (object.has("sheetIndex")) {
			sheetIndex = object.getInt("sheetIndex");
		}
		if (object.has("rowIndex")) {
			row = object.getInt("rowIndex");
		}
		if (object.has("columnIndex")) {
			column = object.getInt("columnIndex");
		}
	}

	@Override
	public final JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("actionId", this.getClass().getCanonicalName());
		json.put("sheetIndex", sheetIndex);
		json.put("rowIndex", row);
		json.put("columnIndex", column);
		return json;
	}

	@Override
	public final boolean isFinished() {
		return false;
	}

	@Override
	public int hashCode() {
		// The hash starts from 0. For example, sheet 1, row 2, column 3 gives ((0*31+1)*31+2)*31+3
		// = 1026.
		final int prime = 31;
		int result = 0;
		result = prime * result + sheetIndex;
		result = prime * result + row;
		result = prime * result + column;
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
		UnfreezePaneAction other = (UnfreezePaneAction) obj;
		if (column != other.column) {
			return false;
		}
		if (row != other.row) {
			return false;
		}
		if (sheetIndex != other.sheetIndex) {
			return false;
		}
		return true;
	}
}
