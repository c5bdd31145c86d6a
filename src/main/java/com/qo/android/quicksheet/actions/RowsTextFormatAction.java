/*
 * Sets a font on whole rows in two layers. captureOriginalFonts saves each existing cell's earlier
 * font and applies the new one for the chosen properties. The row loop then saves each row's
 * earlier font and gives the row, created if absent, a style with the new font and a height
 * derived from it. undo puts the saved fonts back on cells for all seven font properties and on
 * row styles, then adjusts row heights again. The two maps are transient, so undo relies on
 * execute having run on this instance; JSON carries the parent's fields, the property ordinals and
 * the font.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.QSCell2003;
import com.qo.android.quicksheet.actions.util.JSONUtilityClass;
import com.qo.android.quicksheet.utils.RowHeightUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.poi.ssf.IFont;
import org.apache.poi.ssf.IFont.AFFECTED_PROPS;
import org.apache.poi.ssf.b_2;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Applies font to every row in the range as a row style, and to the existing cells of those rows.
 * The earlier fonts are kept so undo can put them back.
 */
public class RowsTextFormatAction extends BasicRowColumnFormatAction {

	/**
	 * Font written to cells and row styles; it also takes part in equals and hashCode.
	 */
	private IFont font;
	/**
	 * Workbook captured by the argument constructor; undo uses it only to create a fallback font.
	 */
	private org.apache.poi.ssf.p stylesheet;
	/**
	 * Font properties passed to cell.applyFont in the cell pass; undo does not use this set and
	 * restores all seven properties.
	 */
	private Set<AFFECTED_PROPS> affectedProperties;

	/**
	 * toJson writes neither map; execute fills both.
	 */
	private transient HashMap<org.apache.poi.ss.util.a, IFont> originalCellFonts;
	/**
	 * Row index to the row's earlier font; a new row, or a row with no style, gets a font from
	 * workbook.createFont().
	 */
	private transient HashMap<Integer, IFont> originalRowFonts;

	/**
	 * Used when restoring from JSON; restoreState sets font and affectedProperties.
	 */
	public RowsTextFormatAction() {

	}

	/**
	 * newFont and affectedProperties are kept by reference.
	 */
	public RowsTextFormatAction(ActionsFactory factory, IFont newFont, Set<AFFECTED_PROPS> affectedProperties) {
		super(factory, factory.getSelection().getSelection(), factory.getSelection().getActiveSheetIndex());
		font = newFont;
		this.affectedProperties = affectedProperties;
		stylesheet = factory.getSelection().getWorkbook();
	}

	@Override
	public final boolean execute() {
		executed = false;

		// The row map is replaced here and captureOriginalFonts replaces the cell map, so a
		// repeated execute starts from new snapshots.
		originalRowFonts = new HashMap<Integer, IFont>();
		applyRowFormat();
		// Cells are saved and restyled before the row loop below changes any row style.
		captureOriginalFonts();

		org.apache.poi.ssf.p workbook = actionsFactory.getSelection().getWorkbook();
		org.apache.poi.ssf.o sheet = workbook.getSheetAt(sheetIndex);

		int beginRowIndex = range.d();
		int endRowIndex = range.f();

		// Each index in the range is visited, and a missing row is created so its style can carry
		// the font.
		for (int rowIndex = beginRowIndex; rowIndex <= endRowIndex; rowIndex++) {
			org.apache.poi.ssf.d prevRowStyle;
			org.apache.poi.ssf.m row;
			actionsFactory.getSelection().clearCellCacheForRow(rowIndex);
			boolean isRowExists;
			row = sheet.getRow(rowIndex);
			if (row == null) {
				row = sheet.createRow(rowIndex);

				isRowExists = false;
			} else {
				isRowExists = true;
			}

			IFont backgroundFont;
			prevRowStyle = row.getRowStyle();
			if (isRowExists) {
				if (prevRowStyle != null) {
					// An existing row with a style gives its font through
					// prevRowStyle.a(workbook); every other case saves a font from createFont().
					backgroundFont = prevRowStyle.a(workbook);
				} else {
					backgroundFont = workbook.createFont();
				}
			} else {
				backgroundFont = workbook.createFont();
			}
			this.originalRowFonts.put(rowIndex, backgroundFont);
			// The new style is created from prevRowStyle and the row switches to the index
			// addCellStyle returns; if createCellStyle returns null, the row keeps its style.
			org.apache.poi.ssf.d rowStyle = workbook.createCellStyle(prevRowStyle);

			if (rowStyle != null) {
				rowStyle.a(this.font);
				int styleIndex = workbook.addCellStyle(rowStyle);
				row.setStyleIndex(styleIndex);
			}
			// The height is first fitted to the row's content at the current zoom, then replaced
			// with the new font's row height unless the row has a custom height; that value is
			// cast to int and then to short.
			RowHeightUtils.adjustRowHeight(actionsFactory.getSelection(), sheetIndex, row, actionsFactory.getSelection().getZoomManager().getZoom());
			if (!row.isCustomHeight()) {
				row.setHeight((short) (int) RowHeightUtils.getFontRowHeight(font));
			}
		}

		// If the target sheet is not the active one, the refresh is posted through Quicksheet as
		// RowsTextFormatCallback; otherwise RowsTextFormatRunnable goes to runOnUi.
		if (sheetIndex != actionsFactory.getSelection().getActiveSheetIndex()) {
			actionsFactory.getQuicksheet().postAction(new RowsTextFormatCallback(this));
		} else {
			scheduleRefresh();
		}

		actionsFactory.queueCellUpdate(range, range.j());

		return true;
	}

	final void scheduleRefresh() {
		actionsFactory.getSheetController().runOnUi(new RowsTextFormatRunnable(this));
	}

	/**
	 * Besides saving fonts, this applies the new font to each visited cell right after that cell's
	 * old font is saved.
	 */
	private void captureOriginalFonts() {
		int beginRow = range.d();
		int endRow = range.f();
		org.apache.poi.ssf.o sheet = actionsFactory.getSelection().getWorkbook().getSheetAt(sheetIndex);
		org.apache.poi.ssf.p wb = actionsFactory.getSelection().getWorkbook();
		this.originalCellFonts = new HashMap<org.apache.poi.ss.util.a, IFont>();
		if (sheet != null) {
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
							IFont cellFont;
							// The key here uses currentCell.d() as its row, while undo uses
							// currentRow.getRowNum(); undo finds the entry only when the two
							// agree.
							org.apache.poi.ss.util.a address = new org.apache.poi.ss.util.a(currentCell.d(), currentCell.f(), sheetIndex);
							QSCell2003 cell = actionsFactory.getSelection().getCell(address, false, sheetIndex);
							if (cell != null) {
								// Hidden cells are skipped and get no entry, unless range.c() is
								// true or isCellInRange holds for it.
								if (actionsFactory.getActiveSheet().hasMergedRange(address) && !range.c() && !actionsFactory.getSheetController().isCellInRange(address, range)) {
									continue;
								}

								// The earlier font comes from the cell's effective style; a cell
								// with no POI cell or no style saves a font from createFont().
								if (cell.getCell() != null) {
									org.apache.poi.ssf.d style = cell.getEffectiveStyle();
									if (style != null) {
										cellFont = style.a(wb);
									} else {
										cellFont = wb.createFont();
									}
								} else {
									cellFont = wb.createFont();
								}

								this.originalCellFonts.put(address, cellFont);
								cell.applyFont(font, this.affectedProperties, null);
								actionsFactory.getActiveSheet().refreshSheetView();
							} else {
								// When getCell returns null, the address gets a font from
								// createFont() but no new font is applied.
								this.originalCellFonts.put(address, wb.createFont());
							}
						}
					}
				} else {
					continue;
				}
			}
		}
	}

	@Override
	public final boolean undo() {
		executed = false;
		// All seven properties are restored, not only those execute changed, so the saved font
		// replaces each of them.
		Set<AFFECTED_PROPS> set = new HashSet<AFFECTED_PROPS>();
		set.add(AFFECTED_PROPS.BOLD);
		set.add(AFFECTED_PROPS.ITALIC);
		set.add(AFFECTED_PROPS.UNDERLINE);
		set.add(AFFECTED_PROPS.STRIKE);
		set.add(AFFECTED_PROPS.FONTFACE);
		set.add(AFFECTED_PROPS.FONTSIZE);
		set.add(AFFECTED_PROPS.FONTCOLOR);
		org.apache.poi.ssf.o sheet = actionsFactory.getSelection().getWorkbook().getSheetAt(sheetIndex);

		int beginRow = range.d();
		int endRow = range.f();
		if (sheet != null) {
			Iterator<org.apache.poi.ssf.m> it = sheet.rowIterator();
			while (it.hasNext()) {
				org.apache.poi.ssf.m currentRow = it.next();

				// Unlike captureOriginalFonts, this loop neither stops past endRow nor skips null
				// rows.
				if (currentRow.getRowNum() >= beginRow && currentRow.getRowNum() <= endRow) {
					Iterator<b_2> cellIterator = currentRow.cellIterator();
					while (cellIterator.hasNext()) {
						b_2 currentCell = cellIterator.next();
						int colIndex = currentCell.f();
						IFont cellFont;
						org.apache.poi.ss.util.a address = new org.apache.poi.ss.util.a(currentRow.getRowNum(), colIndex, sheetIndex);
						// Lookup order: the cell's saved font, then the row's saved font, then a
						// font from stylesheet.createFont().
						if (this.originalCellFonts.containsKey(address)) {
							cellFont = this.originalCellFonts.get(address);
						} else {
							int rowIndex = currentRow.getRowNum();
							cellFont = this.originalRowFonts.get(rowIndex);
							if (cellFont == null) {
								cellFont = this.stylesheet.createFont();
							}
						}
						// getCell is called before the merged-range check, so it runs even for
						// cells that are then skipped.
						QSCell2003 cell = actionsFactory.getSelection().getCell(address, true, sheetIndex);
						if (actionsFactory.getActiveSheet().hasMergedRange(address) && !range.c() && !actionsFactory.getSheetController().isCellInRange(address, range)) {
							continue;
						}
						cell.applyFont(cellFont, set, null);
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
			// Rows with no saved font keep their style, but their height is still adjusted below.
			if (rowStyle != null && this.originalRowFonts.get(rowIndex) != null) {
				rowStyle.a(this.originalRowFonts.get(rowIndex));
				int styleIndex = wb.addCellStyle(rowStyle);
				row.setStyleIndex(styleIndex);
			}
			// Only the content-based adjustment runs; unlike execute, no font height is set for
			// rows without a custom height.
			RowHeightUtils.adjustRowHeight(actionsFactory.getSelection(), sheetIndex, row, actionsFactory.getSelection().getZoomManager().getZoom());
		}

		actionsFactory.getSheetController().runOnUi(new RowsTextFormatFallbackRunnable(this));
		return true;
	}

	@Override
	public final void restoreState(JSONObject object) throws JSONException {
		if (object == null) {
			return;
		}
		super.restoreState(object);

		// getJSONArray and getJSONObject throw JSONException when their key is missing, so
		// affectedPropertyArray and fontObject must be present.
		JSONArray jAffectedPropertyArray = object.getJSONArray("affectedPropertyArray");
		for (int j = 0; j < jAffectedPropertyArray.length(); j++) {
			JSONObject jAffected = jAffectedPropertyArray.getJSONObject(j);
			if (jAffected != null) {
				// An entry without affectedProperty is read as ordinal 0.
				int affected = 0;
				if (jAffected.has("affectedProperty")) {
					affected = jAffected.getInt("affectedProperty");
				}

				// The set is created only when needed, so an empty array leaves affectedProperties
				// as it was; read entries are added to any existing set.
				if (affectedProperties == null) {
					affectedProperties = new LinkedHashSet<AFFECTED_PROPS>();
				}
				// Ordinals that toAffectedProp maps to null are dropped.
				AFFECTED_PROPS ap = JSONUtilityClass.toAffectedProp(affected);
				if (ap != null) {
					affectedProperties.add(ap);
				}
			}
		}
		font = jsonToFont(object.getJSONObject("fontObject"));
	}

	@Override
	public final JSONObject toJson() throws JSONException {
		JSONObject json = super.toJson();
		json.put("actionId", this.getClass().getCanonicalName());

		// Properties are written as ordinals, one object per property; for example, the set {BOLD}
		// becomes an array with one entry whose affectedProperty is BOLD.ordinal().
		Iterator<AFFECTED_PROPS> iterator = affectedProperties.iterator();
		JSONArray jAffectedPropertyArray = new JSONArray();
		while (iterator.hasNext()) {
			AFFECTED_PROPS ap = iterator.next();
			JSONObject jAffectedProperty = new JSONObject();
			jAffectedProperty.put("affectedProperty", ap.ordinal());
			jAffectedPropertyArray.put(jAffectedProperty);
		}
		json.put("affectedPropertyArray", jAffectedPropertyArray);
		json.put("fontObject", fontToJson(font));
		return json;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Null fields add 0, the same null handling equals uses.
		result = prime * result + ((affectedProperties == null) ? 0 : affectedProperties.hashCode());
		result = prime * result + ((font == null) ? 0 : font.hashCode());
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
		RowsTextFormatAction other = (RowsTextFormatAction) obj;
		if (affectedProperties == null) {
			if (other.affectedProperties != null) {
				return false;
			}
		} else if (!affectedProperties.equals(other.affectedProperties)) {
			return false;
		}
		if (font == null) {
			if (other.font != null) {
				return false;
			}
		} else if (!font.equals(other.font)) {
			return false;
		}
		return super.equals(obj);
	}
}
