/*
 * Wraps an autofill between sheet ranges as an undoable step that can also be stored as JSON and
 * rebuilt. The constructor captures the active sheet and selection type from the factory's
 * selection. execute records the destination state in transient maps, calls AutofillProcessor and
 * then refreshes the view. undo reads those maps to rewrite or remove cells and to put back merged
 * areas, hyperlinks and row and column values. Because the maps are transient and filled only by
 * execute, undo needs execute to have run on the same instance; toJson and restoreState carry only
 * the ranges, direction, sheet index and selection mode.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quicksheet.QSCell2003;
import com.qo.android.quicksheet.SheetController2;
import com.qo.android.quicksheet.autofill.AutofillProcessor;
import com.qo.android.quicksheet.autofill.instrumentation.Direction;
import com.qo.android.quicksheet.autofill.instrumentation.MergedCellsHelper;
import com.qo.android.quicksheet.copypaste.CopyPasteHelper;
import com.qo.android.quicksheet.copypaste.PostPasteTask;
import com.qo.android.quicksheet.dialogs.menu.QuicksheetMenuActions;
import com.qo.android.quicksheet.utils.RowHeightUtils;
import com.qo.logger.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.poi.ssf.b_2;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Autofill as an undoable step. execute snapshots the destination cells, column widths and
 * row heights, then runs the fill. undo writes that snapshot back.
 */
public class AutoFillAction implements Undoable {
	/**
	 * Holds each snapshot cell's display text, with null text stored as an empty string. Its key
	 * set is the list of addresses that undo walks.
	 */
	private transient HashMap<org.apache.poi.ss.util.a, String> cellContents;
	/**
	 * Filled only for cells that had an underlying cell. In undo, a nonzero value sends the text
	 * back through setStringValue, and any value present is written back onto the cell.
	 */
	private transient HashMap<org.apache.poi.ss.util.a, Integer> cellNumberFormats;
	private transient HashMap<org.apache.poi.ss.util.a, org.apache.poi.ssf.j> cellHyperlinks;
	private transient HashMap<org.apache.poi.ss.util.a, Integer> cellIndents;

	/**
	 * False while execute or undo is running, and true once either completes; isFinished reports
	 * it.
	 */
	private transient boolean finished;
	/**
	 * Target range reported by the processor. undo passes it through C() to get the range it tests
	 * merged areas against.
	 */
	private transient org.apache.poi.ss.util.b resultRange;

	/**
	 * Keyed by column index, holding sheet.getColumnStyleIndex for each column from the range's
	 * first column to the clamped last one. Only the first value seen for an index is kept.
	 */
	private transient HashMap<Integer, Integer> columnWidths;
	private transient HashMap<Integer, Integer> rowHeights;

	transient ActionsFactory actionsFactory;
	private org.apache.poi.ss.util.b sourceRange;
	private org.apache.poi.ss.util.b destRange;
	private int sheetIndex;
	private int selectionMode = 0;
	/**
	 * Stays UNKNOWN if the AutofillProcessor constructor throws, which makes undo skip the
	 * merged-area step.
	 */
	private transient MergedCellsHelper.Compatibility mergeCompatibility = MergedCellsHelper.Compatibility.UNKNOWN;

	private Direction direction;

	/**
	 * No-argument form used together with restoreState. It binds to the singleton factory and
	 * leaves the ranges, direction and sheet index to be filled from JSON.
	 */
	public AutoFillAction() {
        actionsFactory = ActionsFactory.getInstance();
	}

	public AutoFillAction(ActionsFactory actionsFactory, org.apache.poi.ss.util.b sourceRange, org.apache.poi.ss.util.b fillCellRange, Direction direction) {
        this.actionsFactory = actionsFactory;
		this.sourceRange = sourceRange;
		this.destRange = fillCellRange;
        sheetIndex = actionsFactory.getSelection().getActiveSheetIndex();
        // The selection type at creation, re-applied in undo.
        selectionMode = actionsFactory.getSelection().getSelectionType();

        this.direction = direction;
	}

	@Override
	public final boolean execute() {
		List<org.apache.poi.ss.util.a> cellAddresses = new ArrayList<org.apache.poi.ss.util.a>();

		org.apache.poi.ss.util.b rangeWithoutMergedCells = destRange;
		int maxRow = actionsFactory.getSelection().getMaxRows();
		int maxColumn = actionsFactory.getSelection().getMaxColumns();

        // Each limit is the smaller of the sheet's maximum and the range's last row or column. For
        // example, with a last row of 9 and a maximum of 1000, maxRow becomes 9 and c receives 10.
        if (rangeWithoutMergedCells.f() < maxRow) {
            maxRow = rangeWithoutMergedCells.f();
        }

        if (rangeWithoutMergedCells.i() < maxColumn) {
            maxColumn = rangeWithoutMergedCells.i();
        }

		if (destRange != null) {
			cellAddresses = rangeWithoutMergedCells.c(maxRow + 1, maxColumn + 1);
		}

		cellContents = new HashMap<org.apache.poi.ss.util.a, String>();
		cellNumberFormats = new HashMap<org.apache.poi.ss.util.a, Integer>();
		cellHyperlinks = new HashMap<org.apache.poi.ss.util.a, org.apache.poi.ssf.j>();
		cellIndents = new HashMap<org.apache.poi.ss.util.a, Integer>();

		columnWidths = new HashMap<Integer, Integer>();
		rowHeights = new HashMap<Integer, Integer>();

		org.apache.poi.ssf.o sheet = actionsFactory.getSelection().getWorkbook().getSheetAt(sheetIndex);

		for (org.apache.poi.ss.util.a cellAddress : cellAddresses) {
			// skip addresses beyond the last column (16384) and the last row (1048576)
			if (cellAddress.b() < 16384 && cellAddress.a() < 1048576) {
				// execute passes false for this flag and undo passes true. Here a missing cell
				// falls to the null branch below.
				QSCell2003 cell = actionsFactory.getSelection().getCell(cellAddress, false, sheetIndex);

				if (cell != null && cell.getCell() != null) {
					String str = cell.getDisplayText();

					if (str == null) {
						str = "";
					}

					cellContents.put(cellAddress, str);

					if (cell.getCellStyle() != null) {
						cellIndents.put(cellAddress, cell.getCellStyle().y());
					}

					b_2 cellFromQSCell = cell.getCell();
					if (cellFromQSCell != null) {
						org.apache.poi.ssf.j hyperlink = cellFromQSCell.y();
						if (hyperlink != null) {
							cellHyperlinks.put(cellAddress, hyperlink);
						}
						cellNumberFormats.put(cellAddress, cellFromQSCell.h());
					}
				} else {
					// Null marks a cell that did not exist before the fill. undo removes
					// such cells from their row.
					cellContents.put(cellAddress, null);
				}
			}
		}

		// Saved before the fill runs so undo can put sizes back.
		saveColumnWidths(rangeWithoutMergedCells, maxColumn, sheet);
		saveRowHeights(rangeWithoutMergedCells, maxRow, sheet);

		// isFinished reports false while the fill is running.
		finished = false;
		// Any failure while building or running the processor is logged and swallowed. The refresh
		// steps below still run, execute still returns true, and the snapshot stays available to
		// undo.
		try {
			AutofillProcessor processor;

			processor = new AutofillProcessor(actionsFactory.getSelection(),
                    this.sourceRange,this.destRange, direction);

			// Kept for undo, which adjusts merged regions only for one compatibility value.
			this.mergeCompatibility = processor.getMergeCompatibility();

			resultRange = processor.getTargetRange();
			processor.fill();

            new PostPasteTask(new CopyPasteHelper(),
					actionsFactory.getSelection()).execute(new Void[0]);
		} catch (Throwable t) {
			t.printStackTrace();
			Logger2.error("Error during autofill action. Sorry.", t);
		}

        actionsFactory.getSelection().recalculate();
        actionsFactory.getSelection().refresh();

		// Reselects the destination only if the user is still on the sheet the fill targeted.
		if (actionsFactory.getSelection().getActiveSheetIndex() == sheetIndex) {
            actionsFactory.getSelection().selectRange(destRange);
		}

		// Row heights are recomputed only when sourceRange.u() is false; the same test guards the
		// recomputation in undo.
		if (!sourceRange.u()) {
			refreshCellLayout();
		}

		// Without a sheet controller, the follow-up AutoFillTask and the menu refresh are both
		// skipped.
		if (actionsFactory.getSheetController() != null) {
            actionsFactory.getSheetController().schedule(new AutoFillTask(this));
			QuicksheetMenuActions.refreshSheet(actionsFactory.getSelection(), actionsFactory.getSheetController());
		}

		finished = true;

		return true;
	}

	@Override
	public final boolean undo() {
		// Writes back the snapshot taken by execute. finished is false until the restore
		// completes.
		finished = false;

		// Merged regions are adjusted only when the processor reported that the target held no
		// merged areas. For any other value, including UNKNOWN, this block is skipped.
		if (mergeCompatibility == MergedCellsHelper.Compatibility.TARGET_DOES_NOT_CONTAIN_ANY_MERGED_AREAS) {

			SheetController2 controller = actionsFactory.getSelection();
			int rightShift = 1;
			int downShift  = 1;

			// The test range is resultRange.C() shifted by one through m and l. Each merged range
			// that passes a() is itself taken through C() and shifted by one through k and j
			// before going into newAreas.
			org.apache.poi.ss.util.b rangeToShiftMerged = resultRange.C();

			rangeToShiftMerged.m(rightShift);
			rangeToShiftMerged.l(downShift);

			List<org.apache.poi.ss.util.b> mergedAreas = controller.getMergedRanges();

			if (mergedAreas != null && mergedAreas.size() != 0)
            {

				LinkedList<org.apache.poi.ss.util.b> newAreas = new LinkedList<org.apache.poi.ss.util.b>();
				for (org.apache.poi.ss.util.b cellRange : mergedAreas)
                {
					if (rangeToShiftMerged.a(cellRange))
                    {
						cellRange = cellRange.C();
						cellRange.k(1);
						cellRange.j(1);
						newAreas.add(cellRange);
					}
                    else if (rangeToShiftMerged.b(cellRange))
                    {
                        Logger2.warning("Autofill: there are cellranges that intersect() instead of contains()");
                    }
				}

				// Receives only the adjusted ranges. It is not called at all when the controller
				// reports no merged ranges.
				controller.updateMergedRegions(newAreas);
			}
		}

		QSCell2003 cellToSelect = null;

		// HashMap order decides the visiting order, so cellToSelect ends up as whichever address
		// comes last.
		for (org.apache.poi.ss.util.a cellAddress : cellContents.keySet()) {
			cellToSelect = actionsFactory.getSelection().getCell(cellAddress, true, sheetIndex);

			if (cellToSelect.getCell() != null) {
				//undo indentation changes
				if (cellIndents.containsKey(cellAddress)) {
					cellToSelect.getCell().c(cellIndents.get(cellAddress));
				}

				if (cellContents.get(cellAddress) == null) {
					org.apache.poi.ssf.m row = actionsFactory.getSelection().getRow(sheetIndex, cellToSelect.getRow());
					// If the row lookup returns null, the cell is left in place.
					if (row != null) {
						row.a(cellToSelect.getCell());
					}
				} else {
					// For example, a stored value of 0, or no entry at all, goes through setValue,
					// while any other stored value writes the text back as a string.
					if (cellNumberFormats.containsKey(cellAddress) && cellNumberFormats.get(cellAddress) != 0) {
						cellToSelect.setStringValue(cellContents.get(cellAddress));
					} else {
						cellToSelect.setValue(cellContents.get(cellAddress));
					}

					// Evaluation runs before the saved value is put back through a(int), so it
					// sees h() as the write left it.
					if (cellToSelect.getCell().h() == 2) {
						cellToSelect.evaluate();
					}

					if (cellNumberFormats.containsKey(cellAddress)) {
						cellToSelect.getCell().a(cellNumberFormats.get(cellAddress).intValue());
					}
				}

				b_2 cell = cellToSelect.getCell();
				if (cell != null) {
					org.apache.poi.ssf.j link = cellHyperlinks.get(cellAddress);
					// Any hyperlink is cleared first, so a cell that had none before the fill ends
					// without one. A saved link is then re-added from its f() value and its
					// address.
					cell.b(false);
					if (link != null) {
						String address = link.e();
						// The whole address is lowercased and everything up to and including
						// "mailto:" is removed, so "MAILTO:ABC" becomes "abc". Other addresses
						// keep their original case.
						if (address != null && address.toLowerCase().startsWith("mailto:")) {
							address = address.toLowerCase().substring(address.toLowerCase().indexOf("mailto:") + 7);
						}

						cell.a(link.f(), address);
					}
				}
			}
		}

		org.apache.poi.ssf.o sheet = actionsFactory.getSelection().getWorkbook().getSheetAt(sheetIndex);

		// Rows are restored before columns, and each map holds only the indexes saved by execute.
		restoreRowHeights(sheet);
		restoreColumnWidths(sheet);

		if (cellToSelect != null && actionsFactory.getSheetController() != null) {
			actionsFactory.getSheetController().selectCell(cellToSelect.getRow(), cellToSelect.getColumn());
		}

        actionsFactory.getSelection().setSelectionType(selectionMode);

        // The update is queued for the source range, not the destination.
        actionsFactory.queueCellUpdate(sourceRange, sheetIndex);

		if (!sourceRange.u()) {
			refreshCellLayout();
		}

        if (actionsFactory.getSheetController() != null) {
            actionsFactory.getSheetController().schedule(new AutoFillUndoTask(this));
            QuicksheetMenuActions.refreshSheet(actionsFactory.getSelection(), actionsFactory.getSheetController());
        }

		finished = true;
		return true;
	}

	/**
	 * Writes each saved column value back with sheet.h. The map's iteration order does not matter,
	 * because each index is set once.
	 */
	private void restoreColumnWidths(org.apache.poi.ssf.o sheet) {
		for (Iterator<Map.Entry<Integer, Integer>> it = columnWidths.entrySet().iterator(); it.hasNext();) {
			Map.Entry<Integer, Integer> entry = it.next();

            final Integer colIndex = entry.getKey();
			final Integer colWidth = entry.getValue();

			sheet.h(colIndex.intValue(), colWidth.intValue());
		}
	}


	/**
	 * Rows that no longer exist are skipped, and the saved value is applied with setStyleIndex.
	 */
	private void restoreRowHeights(org.apache.poi.ssf.o sheet) {
		for (Iterator<Map.Entry<Integer, Integer>> it = rowHeights.entrySet().iterator(); it.hasNext();) {
			Map.Entry<Integer, Integer> entry = it.next();

			final org.apache.poi.ssf.m row = sheet.getRow(entry.getKey().intValue());
			if (row != null) {
				row.setStyleIndex(entry.getValue().intValue());
			}

		}
	}

	/**
	 * Walks from the range's first row to the clamped maxRow inclusive and records only rows that
	 * exist and have a row style. Rows created by the fill therefore get no entry and are not
	 * reset by undo.
	 */
	private void saveRowHeights(org.apache.poi.ss.util.b rangeWithoutMergedCells, int maxRow, org.apache.poi.ssf.o sheet) {
		for (int i = rangeWithoutMergedCells.d(); i <= maxRow; i++) {
			final org.apache.poi.ssf.m row = sheet.getRow(i);
			if (row != null) {
				org.apache.poi.ssf.d rowHeightStyle = row.getRowStyle();
				if (rowHeightStyle != null && !rowHeights.containsKey(i)) {
					rowHeights.put(i, rowHeightStyle.y());
				}
			}
		}
	}

	/**
	 * Unlike rows, every column index in the span gets an entry, whatever the sheet returns for
	 * it.
	 */
	private void saveColumnWidths(org.apache.poi.ss.util.b rangeWithoutMergedCells, int maxColumn, org.apache.poi.ssf.o sheet) {
		for (int i = rangeWithoutMergedCells.e(); i <= maxColumn; i++) {
			if (!columnWidths.containsKey(i)) {
				columnWidths.put(i, sheet.getColumnStyleIndex(i));
			}
		}
	}

	/**
	 * Recomputes each destination row's height at the current zoom scale. The row is passed even
	 * when sheet.getRow returns null for that index.
	 */
	private void refreshCellLayout() {
		org.apache.poi.ssf.p model = actionsFactory.getSelection().getWorkbook();
		float zoomFactor = actionsFactory.getSelection().getZoomState().getScale();
		org.apache.poi.ssf.o sheet = model.getSheetAt(sheetIndex);

		if (destRange != null) {
			int startRow = destRange.d();
			int endRow = destRange.f();

			if (sheet != null) {
				for (int i = startRow; i <= endRow; i++) {
					org.apache.poi.ssf.m row = sheet.getRow(i);

					RowHeightUtils.adjustRowHeight(actionsFactory.getSelection(), sheetIndex, row, zoomFactor);
				}
			}
		}
	}

	@Override
	public final boolean isFinished() {
		return finished;
	}
	/**
	 * Each key is optional, so any field missing from the JSON keeps its current value. The
	 * direction is stored as its ordinal, so reordering Direction's constants changes what saved
	 * actions mean.
	 */
	@Override
	public final void restoreState(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
            if (jsonObject.has("direction")) {
                int direction = jsonObject.getInt("direction");
                this.direction = Direction.values()[direction];
            }
            if (jsonObject.has("source")) {
				this.sourceRange = rangeFromJson(jsonObject.getJSONObject("source"));
            }
            if (jsonObject.has("dest")) {
                this.destRange = rangeFromJson(jsonObject.getJSONObject("dest"));
			}
			if (jsonObject.has("sheetIndex")) {
				this.sheetIndex = jsonObject.getInt("sheetIndex");
			}
			if (jsonObject.has("selectionMode")) {
				this.selectionMode = jsonObject.getInt("selectionMode");
			}
		}
	}
	/**
	 * Writes the five range bounds under fixed keys, which rangeFromJson reads back in the same
	 * constructor order.
	 */
	private static JSONObject rangeToJson(org.apache.poi.ss.util.b range) throws JSONException {
		JSONObject object = new JSONObject();
		object.put("firstRow", range.d());
		object.put("firstColumn", range.e());
		object.put("lastRow", range.f());
		object.put("lastColumn", range.i());
		object.put("sheetIndex", range.j());
		return object;
	}

	private static org.apache.poi.ss.util.b rangeFromJson(JSONObject object) throws JSONException {
		return new org.apache.poi.ss.util.b(object.getInt("firstRow"), object.getInt("firstColumn"),
				object.getInt("lastRow"), object.getInt("lastColumn"), object.getInt("sheetIndex"));
	}

	@Override
	public final JSONObject toJson() throws JSONException {
		JSONObject object = new JSONObject();
		// actionId records the canonical class name next to the fields that restoreState reads.
		object.put("actionId", this.getClass().getCanonicalName());
        object.put("direction", this.direction.ordinal());
		object.put("source", rangeToJson(this.sourceRange));
		object.put("dest", rangeToJson(this.destRange));
		object.put("sheetIndex", this.sheetIndex);
		object.put("selectionMode", this.selectionMode);
		return object;
	}

	/**
	 * direction plays no part in hashCode or equals, so two fills over the same ranges, selection
	 * mode and sheet compare equal whatever their directions.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((destRange == null) ? 0 : destRange.hashCode());
		result = prime * result + ((sourceRange == null) ? 0 : sourceRange.hashCode());
		result = prime * result + selectionMode;
		result = prime * result + sheetIndex;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AutoFillAction other = (AutoFillAction) obj;
		if (destRange == null) {
			if (other.destRange != null)
				return false;
		} else if (!destRange.equals(other.destRange))
			return false;
		if (sourceRange == null) {
			if (other.sourceRange != null)
				return false;
		} else if (!sourceRange.equals(other.sourceRange))
			return false;
		if (selectionMode != other.selectionMode)
			return false;
		if (sheetIndex != other.sheetIndex)
			return false;
		return true;
	}
}
