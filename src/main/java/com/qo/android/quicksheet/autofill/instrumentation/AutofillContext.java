package com.qo.android.quicksheet.autofill.instrumentation;

import com.qo.android.quicksheet.QSCell2003;

/**
 * Keeps a FillSelection together with lists of CellClassification and QSCell2003 objects.
 *
 */
public final class AutofillContext {
	/**
	 * @param fillSelection
	 * @param cellsInfo
	 * @param sheetEntries
	 * @category Constructor
	 */
	public AutofillContext(final FillSelection fillSelection, final IndexedList<CellClassification> cellsInfo, final IndexedList<QSCell2003> sheetEntries) {
		// The given references are stored as they are, so later changes to the lists by the caller
		// show through the getters.
		this.range = fillSelection;
		this.cells = cellsInfo;
		this.sheets = sheetEntries;
	}

	/**
	 * @category Getter
	 * @return the fill selection
	 */
	public final FillSelection getRange() {
		return range;
	}

	/**
	 * @category Getter
	 * @return the cell infos
	 */
	public final IndexedList<CellClassification> getCells() {
		return cells;
	}

	/**
	 * @category Getter
	 * @return the sheet entries
	 */
	public final IndexedList<QSCell2003> getSheets() {
		return sheets;
	}

	
	/**
	 * @category Fields
	 * */
	private final FillSelection range;
	/**
	 * @category Fields
	 * */
	private final IndexedList<CellClassification> cells;
	/**
	 * @category Fields
	 * */
	private final IndexedList<QSCell2003> sheets;
}
