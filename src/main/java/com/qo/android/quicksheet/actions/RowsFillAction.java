/*
 * Fills whole rows with one ARGB color in two layers: the existing cells of those rows get the
 * color directly, and each row, created if absent, gets a new row style carrying it. execute saves
 * the earlier colors in two transient maps, one per cell and one per row, before writing them.
 * undo reads those maps back, using the cell entry first, then the row color, then 0. Only the
 * parent's fields and fillColor go through JSON, so undo restores real colors only after execute
 * has run on this same instance. Both passes end with a UI refresh.
 */
package com.qo.android.quicksheet.actions;

import android.graphics.Color;

import com.qo.android.quicksheet.QSCell2003;

import java.util.HashMap;
import java.util.Iterator;

import org.apache.poi.ssf.b_2;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills every row in the range with fillColor as a row style, and fills the existing cells of
 * those rows. The earlier colors are kept so undo can put them back.
 */
public class RowsFillAction extends BasicRowColumnFormatAction {
	/**
	 * toJson does not write this map; only execute fills it. It is keyed by cell address, and
	 * the value is 0 where no earlier color was read.
	 */
	private transient HashMap<org.apache.poi.ss.util.a, Integer> originalCellColors;
	/**
	 * Row index to that row's earlier background as an ARGB int. It is 0 when the row was just
	 * created, had no style, had no x(), or x().d() was true.
	 */
	private transient HashMap<Integer, Integer> originalRowColors;
	/**
	 * New color as an ARGB int. Color splits it into channels for the row styles, and it is stored
	 * in JSON as newFillColor.
	 */
	private int fillColor;

	/**
	 * Used when restoring from JSON; restoreState then sets fillColor.
	 */
	public RowsFillAction() {
		this.actionsFactory = ActionsFactory.getInstance();
		originalRowColors = new HashMap<Integer, Integer>();
	}

	/**
	 * Takes the range and sheet index from the current selection when the action is built.
	 */
	public RowsFillAction(ActionsFactory af, int fillColor) {
		super(af, af.getSelection().getSelection(), af.getSelection().getActiveSheetIndex());
		this.fillColor = fillColor;
		originalRowColors = new HashMap<Integer, Integer>();
	}

	@Override
	public final boolean execute() {
		executed = false;
		int a, r, g, b;

		// Channels are split once for all rows. For example, 0xFF336699 gives a=255, r=51, g=102,
		// b=153.
		a = Color.alpha(fillColor);
		r = Color.red(fillColor);
		g = Color.green(fillColor);
		b = Color.blue(fillColor);

		applyRowFormat();

		int beginRow = range.d();
		int endRow = range.f();

		org.apache.poi.ssf.o sheet = actionsFactory.getSelection().getWorkbook().getSheetAt(sheetIndex);
		originalCellColors = new HashMap<org.apache.poi.ss.util.a, Integer>();
		if (sheet != null) {
			// Only rows the sheet stores are walked here; row indexes with no record get no cell
			// entries and are handled by the row loop below.
			Iterator<org.apache.poi.ssf.m> it = sheet.rowIterator();
			while (it.hasNext()) {
				org.apache.poi.ssf.m currentRow = it.next();
				if (currentRow != null) {

					// Breaks on the first row past endRow, so rows that come after it in iteration
					// order are not visited.
					if (currentRow.getRowNum() > endRow) {
						break;
					}

					if (currentRow.getRowNum() >= beginRow && currentRow.getRowNum() <= endRow) {
						Iterator<b_2> cellIterator = currentRow.cellIterator();
						while (cellIterator.hasNext()) {
							b_2 currentCell = cellIterator.next();
							org.apache.poi.ss.util.a address = new org.apache.poi.ss.util.a(currentCell.d(), currentCell.f(), sheetIndex);
							QSCell2003 cell = actionsFactory.getSelection().getCell(address, false, sheetIndex);
							// Shadows the field. It holds this cell's earlier color, 0 by default,
							// while this.fillColor stays the new color.
							Integer fillColor = 0;
							if (cell != null) {
								// Hidden cells are skipped and get no entry, unless range.c() is
								// true or isCellInRange holds for it.
								if (actionsFactory.getActiveSheet().hasMergedRange(address) && !range.c() && !actionsFactory.getSheetController().isCellInRange(address, range)) {
									continue;
								}

								// The earlier color is read only when a backing POI cell exists;
								// otherwise 0 is saved.
								if (cell.getCell() != null) {
									fillColor = cell.getBackgroundColor();
								}
								originalCellColors.put(address, fillColor);
								// The view is refreshed once for each cell filled, not once at the
								// end.
								cell.setFillColorIndex(this.fillColor);
								actionsFactory.getActiveSheet().refreshSheetView();
							}
							// Runs even when getCell returned null, so undo finds an entry of 0
							// for that cell instead of falling back to the row color.
							originalCellColors.put(address, fillColor);
						}
					}
				} else {
					continue;
				}
			}
		}

		org.apache.poi.ssf.p wb = actionsFactory.getSelection().getWorkbook();
		org.apache.poi.ssf.o poiSheet = wb.getSheetAt(sheetIndex);

		int beginRowIndex = range.d();
		int endRowIndex = range.f();

		// Every index from beginRow to endRow is visited, and a row with no record is created so
		// its style can hold the fill.
		for (int rowIndex = beginRowIndex; rowIndex <= endRowIndex; rowIndex++) {
			org.apache.poi.ssf.d prevRowStyle;
			boolean isRowExists;
			actionsFactory.getSelection().clearCellCacheForRow(rowIndex);

			org.apache.poi.ssf.m row = poiSheet.getRow(rowIndex);
			if (row == null) {
				row = poiSheet.createRow(rowIndex);
				isRowExists = false;
			} else {
				isRowExists = true;
			}

			prevRowStyle = row.getRowStyle();
			Integer backgroundColor = Integer.valueOf(0);
			// A newly created row had no earlier look, so its saved color stays 0.
			if (isRowExists) {
				if (prevRowStyle != null) {
					if (prevRowStyle.x() != null) {
						short[] color = prevRowStyle.x().b();
						// For example, b() = {51,102,153} saves Color.rgb(51,102,153) =
						// 0xFF336699; Color.rgb always sets alpha to 255, so the earlier alpha is
						// not kept.
						backgroundColor = prevRowStyle.x().d() ? 0 : Color.rgb(color[0], color[1], color[2]);
					} else {
						backgroundColor = 0;
					}
				} else {
					backgroundColor = 0;
				}

			}
			this.originalRowColors.put(rowIndex, backgroundColor);

			// The new style is created from prevRowStyle, then filled and registered, and the
			// index addCellStyle returns becomes the row's style. If createCellStyle returns null,
			// the row keeps its style although its earlier color was already saved.
			org.apache.poi.ssf.d rowStyle = wb.createCellStyle(prevRowStyle);
			if (rowStyle != null) {
				rowStyle.a(wb, a, r, g, b);
				int styleIndex = wb.addCellStyle(rowStyle);
				row.setStyleIndex(styleIndex);
			}
		}

		// If the target sheet is not the active one, the refresh is posted through Quicksheet as
		// RowsFillCallback; otherwise RowsFillRunnable goes to runOnUi.
		if (sheetIndex != actionsFactory.getSelection().getActiveSheetIndex()) {
			actionsFactory.getQuicksheet().postAction(new RowsFillCallback(this));
		} else {
			scheduleRefresh();
		}
		actionsFactory.queueCellUpdate(range, range.j());

		return true;
	}

	final void scheduleRefresh() {
		actionsFactory.getSheetController().runOnUi(new RowsFillRunnable(this));
	}

	@Override
	public final boolean undo() {
		executed = false;
		int a, r, g, b;

		org.apache.poi.ssf.o sheet = actionsFactory.getSelection().getWorkbook().getSheetAt(sheetIndex);
		int beginRow = range.d();
		int endRow = range.f();
		if (sheet != null) {
			Iterator<org.apache.poi.ssf.m> it = sheet.rowIterator();
			while (it.hasNext()) {
				org.apache.poi.ssf.m currentRow = it.next();

				// Unlike execute, this loop neither stops past endRow nor skips null rows; it
				// tests every stored row.
				if (currentRow.getRowNum() >= beginRow && currentRow.getRowNum() <= endRow) {
					Iterator<b_2> cellIterator = currentRow.cellIterator();
					while (cellIterator.hasNext()) {
						org.apache.poi.ss.util.a address = null;
						b_2 currentCell = cellIterator.next();
						// The earlier color comes from the cell's entry, else the row's saved
						// color, else 0. For example, a cell with no entry in a row saved as
						// 0xFF00FF00 gets that green back.
						int fillColor = 0;
						address = new org.apache.poi.ss.util.a(currentCell.d(), currentCell.f(), sheetIndex);
						if (this.originalCellColors.containsKey(address)) {
							fillColor = this.originalCellColors.get(address);
						} else {
							int rowIndex = currentRow.getRowNum();
							Integer backgroundColor = this.originalRowColors.get(rowIndex);
							if (backgroundColor != null) {
								fillColor = backgroundColor;
							} else {
								fillColor = 0;
							}
						}
						// getCell is called before the merged-range check, so it runs even for
						// cells that are then skipped.
						QSCell2003 cell = actionsFactory.getSelection().getCell(address, true, sheetIndex);
						if (actionsFactory.getActiveSheet().hasMergedRange(address) && !range.c() && !actionsFactory.getSheetController().isCellInRange(address, range)) {
							continue;
						}
						cell.setFillColorIndex(fillColor);
						actionsFactory.getActiveSheet().refreshSheetView();
					}
				} else {
					continue;
				}
			}
		}
		org.apache.poi.ssf.p wb = actionsFactory.getSelection().getWorkbook();
		org.apache.poi.ssf.o poiSheet = wb.getSheetAt(sheetIndex);

		int beginRowIndex = range.d();
		int endRowIndex = range.f();

		for (int rowIndex = beginRowIndex; rowIndex <= endRowIndex; rowIndex++) {
			org.apache.poi.ssf.d prevRowStyle;
			org.apache.poi.ssf.d rowStyle;
			org.apache.poi.ssf.m row;
			actionsFactory.getSelection().clearCellCacheForRow(rowIndex);
			row = poiSheet.getRow(rowIndex);
			if (row == null) {
				row = poiSheet.createRow(rowIndex);
			}

			prevRowStyle = row.getRowStyle();
			rowStyle = wb.createCellStyle(prevRowStyle);
			if (rowStyle != null) {
				// Only rows with a saved entry are restyled. After restoreState the map is empty,
				// so row styles stay as they are.
				if (this.originalRowColors.get(new Integer(rowIndex)) != null) {
					int fillColor = this.originalRowColors.get(new Integer(rowIndex));
					// A saved 0 splits into a=r=g=b=0, which is fully transparent black.
					a = Color.alpha(fillColor);
					r = Color.red(fillColor);
					g = Color.green(fillColor);
					b = Color.blue(fillColor);
					rowStyle.a(wb, a, r, g, b);
					int styleIndex = wb.addCellStyle(rowStyle);
					row.setStyleIndex(styleIndex);
				}
			}
		}

		// Refreshes through RowsFillFallbackRunnable without the other-sheet branch that execute
		// uses.
		actionsFactory.getSheetController().runOnUi(new RowsFillFallbackRunnable(this));
		return true;
	}

	@Override
	public final void restoreState(JSONObject object) throws JSONException {
		if (object == null) {
			return;
		}

		super.restoreState(object);

		if (object.has("newFillColor")) {
			fillColor = object.getInt("newFillColor");
		}
		// Both maps start empty, so an undo before the next execute sets each cell to 0 and
		// changes no row style.
		originalRowColors = new HashMap<Integer, Integer>();
		originalCellColors = new HashMap<org.apache.poi.ss.util.a, Integer>();
	}

	@Override
	public final JSONObject toJson() throws JSONException {
		JSONObject json = super.toJson();
		json.put("actionId", this.getClass().getCanonicalName());
		json.put("newFillColor", fillColor);
		return json;
	}

	@Override
	public int hashCode() {
		// Adds fillColor to the parent's hash, the same field equals compares on top of the
		// parent.
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + fillColor;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (!super.equals(obj)) {
			return false;
		}

		if (getClass() != obj.getClass()) {
			return false;
		}

		RowsFillAction other = (RowsFillAction) obj;
		if (this.fillColor != other.fillColor) {
			return false;
		}

		return super.equals(other);
	}
}
