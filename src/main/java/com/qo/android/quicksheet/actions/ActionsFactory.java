/*
 * Builds undoable spreadsheet actions and either posts them to, or runs them through, the shared
 * UndoRedoContainer. One eager instance holds the workbook controller (selection), the sheet
 * controller and the Quicksheet. Callers set these through the setters before asking for
 * instance-bound actions, and most of those actions receive the factory itself and read the fields
 * back. The formatting factories pick a cell-range, column or row variant from the current
 * selection type, while the static factories build actions that need none of this state.
 * executeUndoableAction pushes a built action and runs it at once, while postUndoRedoTask and
 * postUndoRedo wrap it in a Runnable and post it to the container.
 */
package com.qo.android.quicksheet.actions;

import android.content.Context;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quicksheet.QSCell2003;
import com.qo.android.quicksheet.Quicksheet;
import com.qo.android.quicksheet.SheetController;
import com.qo.android.quicksheet.SheetController2;
import com.qo.android.quicksheet.SheetInputController;
import com.qo.android.quicksheet.UndoRedoContainer;
import com.qo.android.quicksheet.actions.drawing.ChangeTypeChartAction;
import com.qo.android.quicksheet.actions.drawing.DeleteDrawingAction;
import com.qo.android.quicksheet.actions.drawing.InsertDrawingAction;
import com.qo.android.quicksheet.actions.drawing.ReplaceDrawingAction;
import com.qo.android.quicksheet.actions.drawing.ResizeDrawingAction;
import com.qo.android.quicksheet.autofill.instrumentation.Direction;
import com.qo.android.quicksheet.dialogs.borders.BorderInfo;
import com.qo.android.quicksheet.drawing.ShapeBounds;
import com.qo.android.quicksheet.listeners.SheetTabListener;
import com.qo.android.quicksheet.listeners.UpdateListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import org.apache.poi.ssf.IFont;
import org.apache.poi.ssf.b_2;

public class ActionsFactory {
	/**
	 * Package-private so actions in this package can reach it directly. Every selection-type
	 * dispatch below reads it, so it must be set before any of those factories is called.
	 */
	SheetController2 selection;
	private Quicksheet quicksheet;
	SheetController sheetController;
	/**
	 * Starts false and changes only through setEnabled; nothing else in this class reads it.
	 */
	private boolean enabled;
	/**
	 * Created eagerly, so getInstance never returns null. The public constructor can still make
	 * other instances, which do not share this one's fields.
	 */
	private static final ActionsFactory instance = new ActionsFactory();
	
	public ActionsFactory() {
        enabled = false;
	}

	public synchronized static ActionsFactory getInstance() {
		return instance;
	}

	public final Quicksheet getQuicksheet() {
		return quicksheet;
	}

	public final SheetController2 getSelection() {
		return selection;
	}

	/** The chart and drawing actions reach the workbook controller under this name. */
	public final SheetController2 getWorkbookController() {
		return selection;
	}

	public final SheetController getSheetController() {
		return sheetController;
	}
	
	/**
	 * Throws a NullPointerException if setSheetController has not been called yet, because the
	 * navigator is fetched through that field.
	 */
	public final SheetInputController getActiveSheet() {
		return sheetController.getSheetNavigator();
	}

	public final void setQuicksheet(Quicksheet quicksheet) {
		this.quicksheet = quicksheet;
	}

	public final void setSelection(SheetController2 selection) {
		this.selection = selection;
	}

	public final void setSheetController(SheetController sheetController) {
		this.sheetController = sheetController;
	}

	/**
	 * The sheet is looked up on the calling thread, but the cell selection itself runs later on
	 * the UI thread through runOnUi. When no sheet controller is set, the request is dropped and
	 * nothing is queued.
	 */
	public final void queueCellUpdate(org.apache.poi.ss.util.b range, int sheetIndex) {
		final org.apache.poi.ssf.o sheet = selection.getWorkbook().getSheetAt(sheetIndex);

		if (sheetController != null) {
			sheetController.runOnUi(new CellSelectionRunnable(this, sheetIndex, sheet, range));
		}
	}

	/**
	 * Returns null when there is nothing to record: a null address, both values null, or equal
	 * non-null values. postUndoRedoTask and executeUndoableAction both ignore a null action.
	 */
	public final Undoable createCellContentChangeAction(org.apache.poi.ss.util.a cellAddress, String oldValue, String newValue, int sheetIndex, boolean isMacro) {
		CellContentChangeAction action = null;
		// Check for null to ensure we can properly record placing a value
		// to previously empty cell and placing empty value to a previously
		// not empty cell
		if (cellAddress != null && (oldValue != null || newValue != null)) {
			// For example, old "5" and new "5" give no action, while old null with new "5", or old
			// "5" with new null, each give one, so both first-filling and clearing a cell can be
			// undone.
			if (oldValue == null || newValue == null || !newValue.equals(oldValue)) {
				action = new CellContentChangeAction(this, cellAddress, sheetIndex, isMacro );
				action.setOldValue(oldValue);
				action.setNewValue(newValue);
			}
		}

		return action;
	}

	public final Undoable createReplaceAllAction(ReplaceAllAction.Callback callback) {
		return new ReplaceAllAction(this, callback);
	}

	/**
	 * Types 0 and 2 share the cell-range variant. Any other selection type falls through, and the
	 * method returns null, which the post and execute helpers then skip.
	 */
	public final Undoable createNumberFormatAction(String fmt) {
		Undoable action = null;

		if (selection.getSelectionType() == 2
				|| selection.getSelectionType() == 0) { //cell selection or cell range present
			action = new CellRangeNumberFormatAction(this, fmt);
		} else if (selection.getSelectionType() == 4) { //columns selection
			action = new ColumnNumberFormatAction(this, fmt);
		} else if (selection.getSelectionType() == 3) { //rows selection
			action = new RowNumberFormatAction(this, fmt);
		}

		return action;
	}

	/**
	 * Uses the same dispatch and the same null result as createNumberFormatAction.
	 */
	public final Undoable createFillAction(int newColor) {
		Undoable action = null;
		int sheetIndex = selection.getActiveSheetIndex();
		
		if (selection.getSelectionType() == 2
				|| selection.getSelectionType() == 0) { //cell selection or cell range present
			action = new CellRangeFillAction(this, newColor);
		} else if (selection.getSelectionType() == 4) { //columns selection
			action = new ColumnsFillAction(this, newColor);
		} else if (selection.getSelectionType() == 3) { //rows selection
			action = new RowsFillAction(this, newColor);
		}

		return action;
	}

	/**
	 * Unlike the other formatting factories, this one reads the selection passed in rather than
	 * the field. An unmatched selection type throws IllegalStateException instead of returning
	 * null, and the range and sheet index are passed on only to the cell-range variant.
	 */
	public final Undoable createBordersChangeAction(final Set<BorderInfo> selectedBorders, SheetController2 selection) {
		final int sheetIndex = selection.getActiveSheetIndex();
		org.apache.poi.ss.util.b range = selection.getSelection();
		Undoable action;

		if (selection.getSelectionType() == 0
				|| selection.getSelectionType() == 2) {
			action = new CellRangeBordersChangeAction(this, selectedBorders, range, sheetIndex);
		} else if (selection.getSelectionType() == 3) {
			action = new RowBordersChangeAction(this, selectedBorders);
		} else if (selection.getSelectionType() == 4) {
			action = new ColumnBordersChangeAction(this, selectedBorders);
		} else {
			throw new IllegalStateException("Unknown selection mode!");
		}

		return action;
	}

	public final Undoable createResizeRowAction(int sheetIndex, int rowIndex, double oldHeight, double newHeight,
			boolean hidden) {
		return new ResizeRowAction(this, sheetIndex, rowIndex, oldHeight, newHeight, hidden);
	}

	public final Undoable createResizeColumnAction(int sheetIndex, int columnIndex, double oldWidth, double newWidth, boolean hidden) {
		return new ResizeColumnAction(this, sheetIndex, columnIndex, oldWidth, newWidth, hidden);
	}

	public final Undoable createInsertColumnsAction(org.apache.poi.ss.util.b cellRange, int sheetIndex) {
		return new InsertColumnsAction(this, cellRange, sheetIndex);
	}

	public final Undoable createRemoveColumnsAction(org.apache.poi.ss.util.b cellRange, int sheetIndex) {
		return new RemoveColumnsAction(this, cellRange, sheetIndex);
	}

	public final Undoable createInsertRowsAction(org.apache.poi.ss.util.b cellRange, int sheetIndex) {
		return new InsertRowsAction(this, cellRange, sheetIndex);
	}

	public final Undoable createRemoveRowsAction(org.apache.poi.ss.util.b cellRange, int sheetIndex) {
		return new RemoveRowsAction(this, cellRange, sheetIndex);
	}

	/**
	 * Uses the same dispatch and the same null result for other selection types as
	 * createNumberFormatAction.
	 */
	public final Undoable createAlignmentAction(final short halign, final short valign) {
		Undoable action = null;

		if (selection.getSelectionType() == 2 
				|| selection.getSelectionType() == 0) { //cell selection or cell range present
			action = new CellRangeAlignmentAction(this, halign, valign);
		} else if (selection.getSelectionType() == 4) { //columns selection
			action = new ColumnAlignmentAction(this, halign, valign);
		} else if (selection.getSelectionType() == 3) { //rows selection
			action = new RowAlignmentAction(this, halign, valign);
		}

		return action;
	}

	public final Undoable createWrapAction(boolean wrap) {
		Undoable action = null;

		if (selection.getSelectionType() == 2 
				|| selection.getSelectionType() == 0) { //cell selection or cell range present
			action = new CellRangeWrapAction(this, wrap);
		} else if (selection.getSelectionType() == 4) { //columns selection
			action = new ColumnWrapAction(this, wrap);
		} else if (selection.getSelectionType() == 3) { //rows selection
			action = new RowWrapAction(this, wrap);
		}

		return action;
	}

	/**
	 * Only the cell-range variant receives cellsAndFonts; the column and row variants get just the
	 * font and the set of affected properties.
	 */
	public final Undoable createTextFormatAction(IFont font, Set<IFont.AFFECTED_PROPS> affectedProps, Map<QSCell2003, IFont> cellsAndFonts) {
		Undoable action = null;

		if (selection.getSelectionType() == 2 
				|| selection.getSelectionType() == 0) { //cell selection or cell range present
			action = new CellRangeTextFormatAction(this, font, affectedProps, cellsAndFonts);
		} else if (selection.getSelectionType() == 4) { //columns selection
			action = new ColumnsTextFormatAction(this, font, affectedProps);
		} else if (selection.getSelectionType() == 3) { //rows selection
			action = new RowsTextFormatAction(this, font, affectedProps);
		}

		return action;
	}

	/**
	 * Static factories like this one take everything they need as arguments and do not read the
	 * factory's fields.
	 */
	public static Undoable createRenameSheetAction(Quicksheet quicksheet, int sheetIndex, String oldName, String newName) {
		return new RenameSheetAction(quicksheet, sheetIndex, oldName, newName);
	}

	public static Undoable createCellHyperlinkChangeAction(b_2 cell, org.apache.poi.ssf.j hyperlink, final String oldLabel, final String oldAddress,
			final String newLabel, final String newAddress, UpdateListener listener) {
		return new CellHyperlinkChangeAction(cell, hyperlink, oldLabel, oldAddress, newLabel, newAddress, listener);
	}

	/**
	 * Kept alongside postUndoRedoTask. Both drop null and post to the same container, and they
	 * differ only in the Runnable that wraps the action.
	 */
	@Deprecated
	public final void postUndoRedo(Undoable undoable) {
		if (undoable == null) {
			return;
		}

		Runnable undoRedoRunnable = new UndoRedoRunnable(this, undoable);
		UndoRedoContainer.getInstance().post(undoRedoRunnable);
	}

	public final void postUndoRedoTask(Undoable undoable) {
		if (undoable == null) {
			return;
		}

		Runnable undoRedoRunnable = new UndoRedoTask(this, undoable);
		UndoRedoContainer.getInstance().post(undoRedoRunnable);
	}
	
	/**
	 * The push happens before execute runs, so the action is already in the container if
	 * running it throws. The result of execute is discarded.
	 */
	public static void executeUndoableAction(Undoable undoable) {
		if (undoable == null) {
			return;
		}

		UndoRedoContainer.getInstance().push(undoable);
		undoable.execute();
	}
	
	public final Undoable createPasteCellsAction(Context context, org.apache.poi.ss.util.b pastedCellRange) {
		return new PasteCellsAction(this, context, pastedCellRange);
	}

	public static Undoable createHideRowsAction(int sheetIndex, int start, int end) {
		return new HideRowsAction(sheetIndex, start, end);
	}

	public static Undoable createUnhideRowsAction(int sheetIndex, int start, int end) {
		return new UnhideRowsAction(sheetIndex, start, end);
	}

	public static Undoable createHideColumnsAction(int sheetIndex, int start, int end) {
		return new HideColumnsAction(sheetIndex, start, end);
	}

	public static Undoable createUnhideColumnsAction(int sheetIndex, int start, int end) {
		return new UnhideColumnsAction(sheetIndex, start, end);
	}

	public static Undoable createComplexAction(LinkedList<Undoable> undoables) {
		return new ComplexAction(undoables);
	}

	/**
	 * A null or empty array gives a ComplexAction over an empty list; otherwise the actions keep
	 * their argument order. The call through getInstance reaches the static createComplexAction,
	 * so the instance plays no other part.
	 */
	public static Undoable createComplexActionFromArray(Undoable... undoables) {
		LinkedList<Undoable> actions = new LinkedList<Undoable>();
		if (undoables != null && undoables.length > 0) {
			for (int i = 0; i < undoables.length; i++) {
				actions.add(undoables[i]);
			}
		}
		return getInstance().createComplexAction(actions);
	}

	public final Undoable createMergeCellsAction(org.apache.poi.ss.util.b cellRange) {
		return new MergeCellsAction(this, cellRange);
	}

	public final Undoable createUnmergeCellsAction(org.apache.poi.ss.util.b cellRange) {
		return new UnmergeCellsAction(this, cellRange);
	}

	public final Undoable createReorderSheetsAction(ArrayList<SheetTabListener> list, int oldTab, int newTab) {
		return new ReorderSheetsAction(this, list, oldTab, newTab);
	}

	/**
	 * Drawing actions are handed the current sheetController and selection references rather than
	 * the factory, so a later setSheetController or setSelection does not reach an action already
	 * built.
	 */
	public final Undoable createReplaceDrawingAction(ShapeBounds selectedDrawing, int oldLeft, int oldTop) {
		return new ReplaceDrawingAction(sheetController, selection, selectedDrawing, oldLeft, oldTop);
	}

	public final Undoable createResizeDrawingAction(ShapeBounds selectedDrawing, int oldLeft, int oldRight, int oldTop, int oldBottom) {
		return new ResizeDrawingAction(sheetController, selection, selectedDrawing, oldLeft, oldRight, oldTop, oldBottom);
	}

	public static Undoable createRemoveSheetAction(Quicksheet quicksheet, ArrayList<SheetTabListener> list, int sheetIndex) {
		return new RemoveSheetAction(quicksheet, list, sheetIndex);
	}

	public static Undoable createInsertSheetAction(Quicksheet quicksheet) {
		return new InsertSheetAction(quicksheet);
	}

	public final Undoable createRestoreCleanUpAction() {
		return new RestoreCleanUpAction(this);
	}

	public final Undoable createDeleteDrawingAction(ShapeBounds selectedDrawing) {
		return new DeleteDrawingAction(sheetController, selection, selectedDrawing);
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public static Undoable createFreezePaneAction(org.apache.poi.ss.util.a cellAddress) {
		return new FreezePaneAction(cellAddress);
	}

	public static Undoable createUnfreezePaneAction(org.apache.poi.ss.util.a cellAddress) {
		return new UnfreezePaneAction(cellAddress);
	}

	public static Undoable createInsertDrawingAction(int drawingType) {
		return new InsertDrawingAction(drawingType);
	}

	/**
	 * The AutoFillAction takes the active sheet index and selection type from the selection when
	 * it is constructed, so they reflect the state at the moment this is called.
	 */
	public final Undoable createAutoFillAction(org.apache.poi.ss.util.b sourceRange, org.apache.poi.ss.util.b fillCellRange, Direction direction) {
		return new AutoFillAction(this, sourceRange, fillCellRange, direction);
	}

	public static Undoable createChangeTypeChartAction(int sheetIndex, int drawingIndex) {
		return new ChangeTypeChartAction(sheetIndex, drawingIndex);
	}
}
