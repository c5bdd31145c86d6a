/*
 * Applies a set of border descriptions to whole columns and puts the previous borders back on
 * undo. execute calls the inherited applyColumnFormat and stores the four sides of every existing
 * cell in the columns into cellBorders. It also stores each column's left, right and horizontal
 * sides into rowBorders. It then passes the requested set to the controller's border editor,
 * refreshes, and hands a task to runOnUi. undo feeds each stored set back through the same
 * applyBorders, column entries before cell entries. Only the requested set reaches JSON; the
 * stored maps exist only after execute on the same instance.
 */
package com.qo.android.quicksheet.actions;

import android.graphics.Color;

import com.qo.android.quicksheet.QSCell2003;
import com.qo.android.quicksheet.actions.util.JSONUtilityClass;
import com.qo.android.quicksheet.dialogs.borders.BorderInfo;
import com.qo.android.quicksheet.listeners.BordersChangeListener.AFFECTED_BORDERS;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.apache.poi.ss.util.a;
import org.apache.poi.ss.util.b;
import org.apache.poi.ssf.b_2;
import org.apache.poi.ssf.d;
import org.apache.poi.ssf.m;
import org.apache.poi.ssf.o;
import org.apache.poi.ssf.p;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  Realizes the columns border change action
 */
public class ColumnBordersChangeAction extends BasicRowColumnFormatAction {

	/**
	 * Used as the color source when no style object exists; Color.argb(0, 0, 0, 0) gives 0, the
	 * same as the default used when a side's array is null.
	 */
	private static final short[] noColor = new short[] { 0, 0, 0, 0 };

	/**
	 * Border information
	 */
	private Set<BorderInfo> borders;
	/**
	 * Column snapshot keyed by column index, and cell snapshot keyed by address. Both are
	 * transient, absent from toJson and filled only by execute.
	 */
	private transient HashMap<Integer, Set<BorderInfo>> rowBorders;
	private transient HashMap<a, Set<BorderInfo>> cellBorders;

	/**
	 * Instantiate a ColumnBordersChangeAction object
	 * @param actionsFactory
	 * @param borders
	 */
	public ColumnBordersChangeAction(ActionsFactory actionsFactory, Set<BorderInfo> borders) {
		// Keeps the given set itself, not a copy, and hands the superclass the selection and sheet
		// index as they are at construction.
		super(actionsFactory, actionsFactory.getSelection().getSelection(), actionsFactory.getSelection().getActiveSheetIndex());
		this.borders = borders;
	}

	/**
	 * borders stays null until restoreState builds it.
	 */
	public ColumnBordersChangeAction() {
		this.actionsFactory = ActionsFactory.getInstance();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean execute() {
		executed = false;
		// apply column formatting
		applyColumnFormat();

		// The cell map is filled after applyColumnFormat and before applyBorders, so it holds the
		// borders that the new set will overwrite.
		this.cellBorders = new HashMap<a, Set<BorderInfo>>();
		p workBook = actionsFactory.getSelection().getWorkbook();
		o sheet = workBook.getSheetAt(sheetIndex);

		if (sheet != null) {
			int firstIndex = range.e();
			int lastIndex = range.i();

			// Each column index scans every row, so the work grows as columns times rows; a row
			// with no cell at j adds nothing.
			for (int j = firstIndex; j <= lastIndex; j++) {

				Iterator<m> rowIterator = sheet.rowIterator();
				while (rowIterator.hasNext()) {
					m row = rowIterator.next();
					b_2 cell = row.getCell(j);
					if (cell != null) {
						// The key is built from cell.d(), cell.f() and sheetIndex; undo later
						// turns it back into a range through e().
						a cellAddress = new a(
							cell.d(),
							cell.f(),
							this.sheetIndex);
						// save original borders
						if (cell.D() != null) {
							d s = cell.D();
							boolean isCellStyleNotNull = s != null;

							short[] leftColors = noColor;
							if (isCellStyleNotNull) {
								leftColors = s.z();
							}
							int leftColor = 0;
							if (leftColors != null) {
								// Color.argb takes alpha, red, green and blue in that order, so
								// index 0 of each array is used as alpha.
								leftColor = Color.argb(
										leftColors[0],
										leftColors[1],
										leftColors[2],
										leftColors[3]);
							}

							short[] rightColors = noColor;
							if (isCellStyleNotNull) {
								rightColors = s.A();
							}
							int rightColor = 0;
							if (rightColors != null) {
								rightColor = Color.argb(
										rightColors[0],
										rightColors[1],
										rightColors[2],
										rightColors[3]);
							}

							short[] topColors = noColor;
							if (isCellStyleNotNull) {
								topColors = s.B();
							}
							int topColor = 0;
							if (topColors != null) {
								topColor = Color.argb(
										topColors[0],
										topColors[1],
										topColors[2],
										topColors[3]);
							}

							short[] bottomColors = noColor;
							if (isCellStyleNotNull) {
								bottomColors = s.C();
							}
							int bottomColor = 0;
							if (bottomColors != null) {
								bottomColor = Color.argb(
										bottomColors[0],
										bottomColors[1],
										bottomColors[2],
										bottomColors[3]);
							}

							// borderLeft
							short borderLeft = 0;
							if (isCellStyleNotNull) {
								borderLeft = s.i();
							}

							// borderRight
							short borderRight = 0;
							if (isCellStyleNotNull) {
								borderRight = s.j();
							}

							// borderTop
							short borderTop = 0;
							if (isCellStyleNotNull) {
								borderTop = s.k();
							}

							// borderBottom
							short borderBottom = 0;
							if (isCellStyleNotNull) {
								borderBottom = s.l();
							}

							// One entry per side, pairing the width from s.i, s.j, s.k or s.l with
							// the packed color. Cells whose cell.D() is null get no entry, so undo
							// never calls applyBorders for them.
							Set<BorderInfo> infoList = new HashSet<BorderInfo>();
							infoList.add(new BorderInfo(AFFECTED_BORDERS.LEFT, borderLeft, leftColor));
							infoList.add(new BorderInfo(AFFECTED_BORDERS.RIGHT, borderRight, rightColor));
							infoList.add(new BorderInfo(AFFECTED_BORDERS.TOP, borderTop, topColor));
							infoList.add(new BorderInfo(AFFECTED_BORDERS.BOTTOM, borderBottom, bottomColor));

							this.cellBorders.put(cellAddress, infoList);
						}

					}
				}
			}
		}

		saveOriginalBorders();

		applyBorders(this.borders, range, sheetIndex);

		refreshCells();
		refreshRows();

		actionsFactory.getSheetController().runOnUi(new ColumnBordersChangeTask(this));

		return true;
	}

	/**
	 * Each column gets three sides, LEFT, RIGHT and HORIZONTAL, with the HORIZONTAL width from
	 * s.k() and its color from s.B(). When sheet.j(i) returns null, every side gets width 0 and
	 * color 0.
	 */
	private void saveOriginalBorders() {
		rowBorders = new HashMap<Integer, Set<BorderInfo>>();
		p workBook = actionsFactory.getSelection().getWorkbook();
		o sheet = workBook.getSheetAt(sheetIndex);
		int firstIndex = range.e();
		int lastIndex = range.i();

		for (int i = firstIndex; i <= lastIndex; i++) {
			d s = sheet.j(i);
			boolean isCellStyleNotNull = s != null;

			short[] leftColors = noColor;
			if (isCellStyleNotNull) {
				leftColors = s.z();
			}
			int leftColor = 0;
			if (leftColors != null) {
				leftColor = Color.argb(
						leftColors[0],
						leftColors[1],
						leftColors[2],
						leftColors[3]);
			}

			short[] rightColors = noColor;
			if (isCellStyleNotNull) {
				rightColors = s.A();
			}
			int rightColor = 0;
			if (rightColors != null) {
				rightColor = Color.argb(
						rightColors[0],
						rightColors[1],
						rightColors[2],
						rightColors[3]);
			}

			short[] horizontalColors = noColor;
			if (isCellStyleNotNull) {
				horizontalColors = s.B();
			}
			int horizontalColor = 0;
			if (horizontalColors != null) {
				horizontalColor = Color.argb(
						horizontalColors[0],
						horizontalColors[1],
						horizontalColors[2],
						horizontalColors[3]);
			}

			// borderLeft
			short borderLeft = 0;
			if (isCellStyleNotNull) {
				borderLeft = s.i();
			}

			// borderRight
			short borderRight = 0;
			if (isCellStyleNotNull) {
				borderRight = s.j();
			}

			// horizontal border
			short borderHorizontal = 0;
			if (isCellStyleNotNull) {
				borderHorizontal = s.k();
			}

			Set<BorderInfo> infoList = new HashSet<BorderInfo>();
			infoList.add(new BorderInfo(AFFECTED_BORDERS.LEFT, borderLeft, leftColor));
			infoList.add(new BorderInfo(AFFECTED_BORDERS.RIGHT, borderRight, rightColor));
			infoList.add(new BorderInfo(AFFECTED_BORDERS.HORIZONTAL, borderHorizontal, horizontalColor));
			this.rowBorders.put(i, infoList);
		}
	}

	/**
	 * Does nothing when the selection or the border editor is null; execute and undo still return
	 * true in that case.
	 */
	private void applyBorders(Set<BorderInfo> borderSet, b r, int sheetIndex) {
		if (actionsFactory.getSelection() != null && actionsFactory.getSheetController().getBorderEditor() != null)
			actionsFactory.getSheetController().getBorderEditor().applyBorders(borderSet, r, sheetIndex);
	}

	/**
	 * Calls refreshSheetView once for each cell that has an editable cell and passes the
	 * merged-range test; that call takes no address.
	 */
	private void refreshCells() {
		// refresh cells
		p workBook = actionsFactory.getSelection().getWorkbook();
		o sheet = workBook.getSheetAt(sheetIndex);

		if (sheet != null) {
			int firstIndex = range.e();
			int lastIndex = range.i();

			for (int j = firstIndex; j <= lastIndex; j++) {
				Iterator<m> rowIterator = sheet.rowIterator();
				while (rowIterator.hasNext()) {
					m row = rowIterator.next();
					// get cell
					b_2 cell = row.getCell(j);
					if (cell != null) {
						a cellAddress = new a(
							cell.d(),
							cell.f(),
							this.sheetIndex);

						QSCell2003 editableCell = actionsFactory.getSelection()
								.getCell(cellAddress, false, sheetIndex);

						if (editableCell != null) {
							if (!actionsFactory.getActiveSheet().hasMergedRange(cellAddress) ||
									range.c() ||
									actionsFactory.getSheetController().isCellInRange(cellAddress, range))
								actionsFactory.getActiveSheet().refreshSheetView();
						}

					}
				}

			}

		}
	}

	/**
	 * Calls selectColumn for each index in turn, so range.i() is the last one passed.
	 */
	private void refreshRows() {

		// refresh column
		int firstIndex = range.e();
		int lastIndex = range.i();

		for (int j = firstIndex; j <= lastIndex; j++) {
			// select column
			actionsFactory.getSelection().selectColumn(j);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean undo() {
		executed = false;
		// apply row borders
		Iterator<Map.Entry<Integer, Set<BorderInfo>>> it = this.rowBorders.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Integer, Set<BorderInfo>> el = it.next();
			// Each column key is turned into a range by b.g(index, sheetIndex) and gets its three
			// stored sides back.
			applyBorders(el.getValue(), b.g(el.getKey().intValue(), sheetIndex), sheetIndex);
		}
		// apply cell borders
		Iterator<Map.Entry<a, Set<BorderInfo>>> it2 = this.cellBorders.entrySet().iterator();
		// Cell entries are applied after all column entries, so where both cover a cell, the
		// cell's own entry is applied last.
		while (it2.hasNext()) {
			Map.Entry<a, Set<BorderInfo>> el = it2.next();
			applyBorders(el.getValue(), el.getKey().e(), sheetIndex);
		}

		refreshCells();
		refreshRows();

		actionsFactory.getSheetController().runOnUi(new ColumnBordersChangeUndoTask(this));

		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void restoreState(JSONObject actionProperties) throws JSONException {
		if (actionProperties != null) {
			super.restoreState(actionProperties);

			// getJSONArray throws JSONException when the key is missing. Inside each object, a
			// missing color, affectedBorder or style defaults to 0.
			JSONArray borderInfoArray = actionProperties.getJSONArray("borderInfoArray");
			for (int i = 0; i < borderInfoArray.length(); i++) {
				JSONObject borderInfo = borderInfoArray.getJSONObject(i);
				if (borderInfo != null) {
					int color = 0;
					int affectedBorder = 0;
					int style = 0;

					if (borderInfo.has("color"))
						color = borderInfo.getInt("color");
					if (borderInfo.has("affectedBorder"))
						affectedBorder = borderInfo.getInt("affectedBorder");
					if (borderInfo.has("style"))
						style = borderInfo.getInt("style");
					BorderInfo bi = new BorderInfo(JSONUtilityClass.toBorderType(affectedBorder), style, color);
					// Entries are added to any set already present; a new LinkedHashSet keeps them
					// in array order.
					if (this.borders == null)
						this.borders = new LinkedHashSet<BorderInfo>();
					this.borders.add(bi);
				}
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final JSONObject toJson() throws JSONException {
		JSONObject json = super.toJson();
		json.put("actionId", this.getClass().getCanonicalName());

		Iterator<BorderInfo> it = this.borders.iterator();
		JSONArray borderInfoArray = new JSONArray();
		while (it.hasNext()) {
			BorderInfo borderInfo = it.next();
			JSONObject borderInfoObject = new JSONObject();
			borderInfoObject.put("color", borderInfo.getColor());
			// The side is written as its enum ordinal and the width under the key style;
			// restoreState reads these back through JSONUtilityClass.toBorderType and the
			// BorderInfo constructor.
			borderInfoObject.put("affectedBorder", borderInfo.getSide().ordinal());
			borderInfoObject.put("style", borderInfo.getWidth());
			borderInfoArray.put(borderInfoObject);
		}
		json.put("borderInfoArray", borderInfoArray);

		return json;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// A null set adds 0.
		result = prime * result + ((borders == null) ? 0 : borders.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (super.equals(obj)) {
			if (getClass() != obj.getClass()) return false;
		} else return false;

		ColumnBordersChangeAction other = (ColumnBordersChangeAction) obj;
		// Sets compare by their elements, so two actions holding equal BorderInfo entries in any
		// order are equal when the superclass also agrees.
		if (borders == null) {
			if (other.borders != null) return false;
		} else if (!borders.equals(other.borders)) return false;
		return true;
	}
}
