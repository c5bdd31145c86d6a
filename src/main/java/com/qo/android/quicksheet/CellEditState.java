/*
 * Keeps the text being edited together with the cell it belongs to. capture stamps the text with
 * the input controller's current selection. getCellText instead reads the live text of the second
 * controller's selected cell.
 */
package com.qo.android.quicksheet;

public final class CellEditState {
	private int row;
	private int column;
	private String text;
	private final SheetInputController workbook;
	private final SheetController2 controller;
	
	public CellEditState(final SheetInputController workbook, final SheetController2 controller) {
		this.workbook = workbook;
		this.controller = controller;
	}
	
	public final int getRow() {
		return this.row;
	}
	
	public final int getColumn() {
		return this.column;
	}
	
	public final String getText() {
		return this.text;
	}
	
	/**
	 * Row and column are read from the selection at call time, so capture must run before the
	 * selection moves or the text is tied to the wrong cell.
	 */
	public final void capture(final String text) {
		this.text = text;
		this.row = this.workbook.getSelectedRow();
		this.column = this.workbook.getSelectedColumn();
	}
	
	public final String getCellText() {
		// Stays empty when no controller was given.
		String text = "";
		if (this.controller != null) {
			final int row = this.controller.getSelectedRow();
			final int col = this.controller.getSelectedColumn();
			text = this.controller.getCellText(row, col);
		}
		return text;
	}
}
