/*
 * Applies one font to the cells of a range captured at construction, and can take the change back.
 * execute first records the font of each cell's effective style in fontsByCell. It then applies
 * the new font, limited to affectedProps, to each cell that passes the merged-range test,
 * recomputes every row's height and posts a CellRangeTextFormatTask to the UI. undo reapplies the
 * recorded fonts with all seven properties, so it needs fontsByCell from an earlier execute on the
 * same instance. toJson and restoreState round-trip the properties, range, sheet and font, and
 * restoreState also rebuilds formatsByCell.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quicksheet.QSCell2003;
import com.qo.android.quicksheet.actions.util.JSONUtilityClass;
import com.qo.android.quicksheet.utils.RowHeightUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.poi.ssf.IFont;
import org.apache.poi.ssf.IFont;
import org.apache.poi.xssf.usermodel.XPOIColor;
import org.apache.poi.xssf.usermodel.XPOIFont;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Undoable action that sets a font on each editable cell of a range. execute applies the new
 * font, and undo puts back the fonts captured just before that.
 */
public class CellRangeTextFormatAction implements Undoable {

	/**
	 * Reset to false at the start of both execute and undo.
	 */
	private transient boolean modified = false;

	protected ActionsFactory factory;

	/**
	 * A copy of the selection taken by the constructor or rebuilt by restoreState. As toJson's
	 * keys show, d() and f() are the first and last row and e() and i() the first and last column.
	 */
	org.apache.poi.ss.util.b range;
	/**
	 * The sheet that was active at construction. It is used to build addresses and to look up
	 * cells, so a later change of sheet does not move the action.
	 */
	int sheetIndex;
	private IFont font;

	/**
	 * The font attributes that execute changes. restoreState fills it as a LinkedHashSet, so the
	 * order read from JSON is kept.
	 */
	private Set<IFont.AFFECTED_PROPS> affectedProps;
	/**
	 * Passed unchanged to every applyFont call. restoreState fills it through collectFonts.
	 */
	private transient Map<QSCell2003, IFont> formatsByCell;

	/**
	 * Filled only by execute and read by undo, so undo must run on the same instance
	 * after a redo.
	 */
	private transient HashMap<org.apache.poi.ss.util.a, IFont> fontsByCell;

	public CellRangeTextFormatAction() {
		this.factory = ActionsFactory.getInstance();
	}

	/**
	 * The selection and the active sheet are read here once, so execute and undo always target the
	 * cells chosen at creation.
	 */
	public CellRangeTextFormatAction(ActionsFactory af, IFont newFont,
			Set<IFont.AFFECTED_PROPS> affectedProps,
			Map<QSCell2003, IFont> formatsByCell) {
		this.factory = af;
		this.font = newFont;
		this.affectedProps = affectedProps;
		this.formatsByCell = formatsByCell;

		this.range = new org.apache.poi.ss.util.b(factory.getSelection().getSelection());
		this.sheetIndex = factory.getSelection().getWorkbook().getActiveSheetIndex();
	}

	@Override
	public final boolean execute() {
		modified = false;

		org.apache.poi.ssf.p workbook = factory.getSelection().getWorkbook();
		fontsByCell = new HashMap<org.apache.poi.ss.util.a, IFont>();

		// The range is inclusive at both ends. For example, rows 2..4 and columns 1..2 cover 3 × 2
		// = 6 positions.
		int firstCol = range.e();
		int lastCol = range.i();
		int firstRow = range.d();
		int lastRow = range.f();
		for (int i = firstRow; i <= lastRow; i++) {
			for (int k = firstCol; k <= lastCol; k++) {
				org.apache.poi.ss.util.a addr = new org.apache.poi.ss.util.a(i, k, sheetIndex);
				// This snapshot pass calls lookupCell with false. A position whose cell is null or
				// has no effective style gets no entry, and undo later gives such a cell a fresh
				// default font.
				QSCell2003 cell = factory.getSelection().lookupCell(addr, false,
						sheetIndex);
				if (cell != null) {
					org.apache.poi.ssf.d style = cell.getEffectiveStyle();
					if (style != null) {
						fontsByCell.put(addr, style.a(workbook));
					}
				}
			}
		}

		// Sized to the cell count of the range. Every position is added, including the ones the
		// test below skips, and the full list goes to the UI task.
		List<org.apache.poi.ss.util.a> addresses = new ArrayList<org.apache.poi.ss.util.a>(
				(lastRow - firstRow + 1) * (lastCol - firstCol + 1));
		for (int i = firstRow; i <= lastRow; i++) {
			for (int k = firstCol; k <= lastCol; k++) {
				org.apache.poi.ss.util.a addr = new org.apache.poi.ss.util.a(i, k, sheetIndex);
				addresses.add(addr);

				QSCell2003 c = factory.getSelection().lookupCell(addr, true,
						sheetIndex);
				// Locked cells are skipped unless range.c() or isInRange allows them. undo
				// repeats this exact test so both directions change the same cells.
				if (c != null
						&& c.getCell() != null
						&& (!factory.getActiveSheet().hasMergedRange(addr)
								|| range.c() || factory
								.getSheetController().isCellInRange(addr, range))) {
					// Only the attributes in affectedProps change. Other attributes of each cell's
					// font stay as they were.
					c.applyFont(font, affectedProps, formatsByCell);
				}
			}
		}

		// Each row is resized after the fonts change, so that a new font size is reflected at the
		// current zoom.
		for (int i = firstRow; i <= lastRow; i++) {
			refreshRow(workbook, i);
		}

		factory.getSheetController().runOnUi(
				new CellRangeTextFormatTask(this, addresses));

		return true;
	}

	/**
	 * Recomputes the height of one row of the action's sheet through RowHeightUtils at the
	 * selection's current zoom.
	 */
	private void refreshRow(org.apache.poi.ssf.p workbook, int rowNo) {
		org.apache.poi.ssf.o currentSheet = workbook.getSheetAt(sheetIndex);
		org.apache.poi.ssf.m row = currentSheet.getRow(rowNo);

		if (currentSheet != null) {
			float zoom = factory.getSelection().getZoomManager().getZoom();
			RowHeightUtils.adjustRowHeight(factory.getSelection(), sheetIndex,
					row, zoom);
		}
	}

	@Override
	public final boolean undo() {
		modified = false;

		// All seven attributes are passed, so the recorded font replaces every attribute. Passing
		// only affectedProps would leave out any attribute that was outside it when execute ran.
		Set<IFont.AFFECTED_PROPS> allProperties = new HashSet<IFont.AFFECTED_PROPS>();
		allProperties.add(IFont.AFFECTED_PROPS.BOLD);
		allProperties.add(IFont.AFFECTED_PROPS.ITALIC);
		allProperties.add(IFont.AFFECTED_PROPS.UNDERLINE);
		allProperties.add(IFont.AFFECTED_PROPS.STRIKE);
		allProperties.add(IFont.AFFECTED_PROPS.FONTFACE);
		allProperties.add(IFont.AFFECTED_PROPS.FONTSIZE);
		allProperties.add(IFont.AFFECTED_PROPS.FONTCOLOR);
		org.apache.poi.ssf.p workbook = factory.getSelection().getWorkbook();

		int firstCol = range.e();
		int lastCol = range.i();
		int firstRow = range.d();
		int lastRow = range.f();
		List<org.apache.poi.ss.util.a> addresses = new ArrayList<org.apache.poi.ss.util.a>(
				(lastRow - firstRow + 1) * (lastCol - firstCol + 1));
		for (int i = firstRow; i <= lastRow; i++) {
			for (int k = firstCol; k <= lastCol; k++) {
				org.apache.poi.ss.util.a addr = new org.apache.poi.ss.util.a(i, k, sheetIndex);
				addresses.add(addr);

				QSCell2003 c = factory.getSelection().lookupCell(addr, true,
						sheetIndex);
				if (c != null
						&& c.getCell() != null
						&& (!factory.getActiveSheet().hasMergedRange(addr)
								|| range.c() || factory
								.getSheetController().isCellInRange(addr, range))) {

					// The map is keyed by address built from row, column and sheetIndex, so the
					// lookup finds the entry that execute stored for the same position.
					IFont f = fontsByCell.get(addr);
					// A cell with no recorded font gets a newly created workbook font with its
					// default attributes.
					if (f == null)
						f = workbook.createFont();
					c.applyFont(f, allProperties, formatsByCell);
				}
			}
		}

		for (int i = firstRow; i <= lastRow; i++) {
			refreshRow(workbook, i);
		}

		factory.getSheetController().runOnUi(
				new CellRangeTextFormatUndoTask(this, addresses));

		return true;
	}

	/**
	 * Reads back what toJson wrote. The range keys default to 0 when absent, and sheetIndex keeps
	 * its current value.
	 */
	@Override
	public final void restoreState(JSONObject forState) throws JSONException {
		// restore this.affectedProps
		JSONArray affectedPropertyArray = forState
				.getJSONArray("affectedPropertyArray");

		for (int affectedPropertyCounter = 0; affectedPropertyCounter < affectedPropertyArray
				.length(); affectedPropertyCounter++) {
			JSONObject affectedPropertyObject = affectedPropertyArray
					.getJSONObject(affectedPropertyCounter);

			if (affectedPropertyObject != null) {
				// An entry with no "affectedProperty" key falls back to ordinal 0. Ordinals that
				// toAffectedProp maps to null are dropped.
				int affectedPropertyOrdinal = affectedPropertyObject
						.has("affectedProperty") ? affectedPropertyObject
						.getInt("affectedProperty") : 0;

				// If affectedProps is already set, the restored properties are added to the
				// existing set rather than replacing it.
				if (this.affectedProps == null) {
					this.affectedProps = new LinkedHashSet<IFont.AFFECTED_PROPS>();
				}

				IFont.AFFECTED_PROPS tmpAFFECTED_PROPS = JSONUtilityClass
						.toAffectedProp(affectedPropertyOrdinal);

				if (tmpAFFECTED_PROPS != null) {
					this.affectedProps.add(tmpAFFECTED_PROPS);
				}

			}
		}

		// This must come before the range is built, because the range constructor takes
		// this.sheetIndex.
		this.sheetIndex = forState.has("sheetIndex") ? forState
				.getInt("sheetIndex") : this.sheetIndex;
		int firstrow = forState.has("firstrow") ? forState.getInt("firstrow")
				: 0;
		int firstcol = forState.has("firstcol") ? forState.getInt("firstcol")
				: 0;
		int lastrow = forState.has("lastrow") ? forState.getInt("lastrow") : 0;
		int lastcol = forState.has("lastcol") ? forState.getInt("lastcol") : 0;
		this.range = new org.apache.poi.ss.util.b(firstrow, firstcol, lastrow, lastcol,
				this.sheetIndex);

		// Unlike the range keys, the font keys are required. The org.json getters throw
		// JSONException when a key is missing.
		JSONObject fontObject = forState.getJSONObject("fontObject");
		boolean boldValue = fontObject.getBoolean("fontBold");
		boolean italicValue = fontObject.getBoolean("fontItalic");
		boolean underlineValue = fontObject.getBoolean("fontUnderline");
		boolean strikethroughValue = fontObject.getBoolean("fontStrikeThrough");
		int sizeValue = fontObject.getInt("fontSize");
		String nameValue = fontObject.getString("fontName");

		int colorValue = 0;
		XPOIColor colorColorValue = null;
		// The color is a JSON array for org.apache.poi.xssf.usermodel.WorkbookDocument workbooks and an int
		// otherwise. This must match the branch in toJson.
		if (factory.getSelection().getWorkbook() instanceof org.apache.poi.xssf.usermodel.WorkbookDocument) {
			colorColorValue = JSONUtilityClass.toColor(fontObject
					.getJSONArray("fontColor"));
		} else {
			colorValue = fontObject.getInt("fontColor");
		}

		// Workbooks of this type get a standalone font built from the XPOIColor. Others get a font
		// built through the workbook with an int color.
		if (factory.getSelection().getWorkbook() instanceof org.apache.poi.xssf.usermodel.WorkbookDocument) {
			this.font = JSONUtilityClass.createFont(boldValue, italicValue,
					underlineValue, strikethroughValue, sizeValue, nameValue,
					colorColorValue);
		} else {
			this.font = JSONUtilityClass.applyFont(
					factory.getSelection().getWorkbook(), boldValue,
					italicValue, underlineValue, strikethroughValue, sizeValue,
					nameValue, colorValue);
		}

		// One is subtracted from each maximum to get the last index. For example, a maximum of 100
		// rows becomes a limit of 99, and range.c returns the address list that collectFonts
		// resolves.
		int maxRowsCached = factory.getSelection().getMaxRows() - 1;
		int maxColumnsCached = factory.getSelection().getMaxColumns() - 1;
		formatsByCell = collectFonts(range.c(maxRowsCached,
				maxColumnsCached));
	}

	@Override
	public final JSONObject toJson() throws JSONException {
		JSONObject toJsonIsmageable = new JSONObject();
		toJsonIsmageable.put("actionId", this.getClass().getCanonicalName());

		// set instance properties
		Iterator<IFont.AFFECTED_PROPS> iterator = this.affectedProps.iterator();
		JSONArray affectArray = new JSONArray();
		IFont.AFFECTED_PROPS temAfts = null;
		while (iterator.hasNext()) {
			temAfts = iterator.next();
			JSONObject tmpJsonObject = new JSONObject();
			// Ordinals are stored, and restoreState turns them back through toAffectedProp, so the
			// enum order must stay the same between writing and reading.
			tmpJsonObject.put("affectedProperty", temAfts.ordinal());
			affectArray.put(tmpJsonObject);
		}

		toJsonIsmageable.put("affectedPropertyArray", affectArray);
		toJsonIsmageable.put("sheetIndex", this.sheetIndex);
		toJsonIsmageable.put("firstrow", this.range.d());
		toJsonIsmageable.put("firstcol", this.range.e());
		toJsonIsmageable.put("lastrow", this.range.f());
		toJsonIsmageable.put("lastcol", this.range.i());

		IFont currentFont = this.font;
		JSONObject fontObject = new JSONObject();
		// 700 is the bold weight, 1 the single underline
		fontObject.put("fontBold", currentFont.k() == 700);
		fontObject.put("fontItalic", currentFont.g());
		fontObject.put("fontUnderline",
				currentFont.m() == 1);
		fontObject.put("fontStrikeThrough", currentFont.h());
		fontObject.put("fontSize", currentFont.f());
		fontObject.put("fontName", currentFont.c());
		// The font is cast to XPOIFont so that its color, from o().c(), can be written as a JSON
		// array. restoreState reads this back with toColor under the same workbook test.
		if (factory.getSelection().getWorkbook() instanceof org.apache.poi.xssf.usermodel.WorkbookDocument) {
			fontObject.put("fontColor", JSONUtilityClass
					.toJsonArray(((XPOIFont) currentFont).o()
							.c()));
		} else {
			fontObject.put("fontColor", currentFont.i());
		}

		toJsonIsmageable.put("fontObject", fontObject);

		return toJsonIsmageable;
	}

	/**
	 * Resolves each address to a cell in a first pass, then maps each cell whose own cell style
	 * (not its effective style) gives a non-null font. Addresses that resolve to the same cell end
	 * up with a single key.
	 */
	private Map<QSCell2003, IFont> collectFonts(List<org.apache.poi.ss.util.a> addresses) {
		List<QSCell2003> cells = new ArrayList<QSCell2003>();
		for (org.apache.poi.ss.util.a addr : addresses) {
			QSCell2003 cell = factory.getSelection().getCell(addr);
			cells.add(cell);
		}

		Map<QSCell2003, IFont> ret = new HashMap<QSCell2003, IFont>();
		for (QSCell2003 cell : cells) {
			org.apache.poi.ssf.d style = cell.getCellStyle();
			if (style != null) {
				IFont font = style.a(factory.getSelection().getWorkbook());
				if (font != null)
					ret.put(cell, font);
			}
		}
		return ret;
	}

	/**
	 * Always returns false, whatever execute or undo did.
	 */
	@Override
	public final boolean isFinished() {
		return false;
	}
}
