package com.qo.android.quicksheet;

import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.google.android.apps.docs.lormelio.actions.SaveAction;
import com.google.android.apps.docs.lormelio.actions.SaveAsAction;
import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quicksheet.actions.ActionsFactory;
import com.qo.android.quicksheet.actions.ChartAction;
import com.qo.android.quicksheet.cellpicture.CellFilter;
import com.qo.android.quicksheet.cellpicture.PictureCache;
import com.qo.android.quicksheet.cellpicture.PictureSlot;
import com.qo.android.quicksheet.drawing.ShapeBounds;
import com.qo.android.quicksheet.freezepane.model.FreezePane;
import com.qo.android.quicksheet.freezepane.controller.FreezePaneController;
import com.qo.android.quicksheet.dragpoint.SelectionTouchHandler;
import com.qo.android.quicksheet.listeners.CellEditListener;
import com.qo.android.quicksheet.listeners.SelectionChangeListener;
import com.qo.android.quicksheet.listeners.SheetEventListener;
import com.qo.android.quicksheet.utils.FormulaValidator;
import com.qo.android.quicksheet.utils.KeyShortcutHandler;
import com.qo.android.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

import org.apache.poi.ss.util.SpreadSheetFormat;
import org.apache.poi.ss.util.a;
import org.apache.poi.ssf.c;

/**
 * Handles key and touch input and scrolling for the Quicksheet.
 */

public final class SheetInputController implements VisibleRange, com.qo.android.quicksheet.cellpicture.IdleListener, View.OnKeyListener, CellEditListener,
		CellFilter, ScrollPositionProvider, SelectionChangeListener {
	/**
	 * Guards the creation of the shared recalculation thread.
	 */
	static final Object recalcLock = new Object();
	public static final Object sharedLock = new Object();
	// Timer is used for handling scroll actions when the user is flinging the
	// spreadsheet sheet
	public Scroller scroller;
	Timer timer = new Timer();
	/**
	 * Guards scheduling of fling tasks on the timer.
	 */
	final Object scrollLock = new Object();

	/**
	 * Pixel scroll offsets, kept within 0..maxScrollX and 0..maxScrollY by clampScrollPosition().
	 */
	int scrollX;
	int scrollY;
	private int maxScrollX;
	private int maxScrollY;

	/**
	 * All access to formulaEditor goes through this lock.
	 */
	private final Object formulaLock = new Object();
	private static Thread recalcThread;
	private static final ThreadGroup recalcThreadGroup = new ThreadGroup(
			"Recalc Thread Group");

	private int firstVisibleColumn;
	private int firstVisibleRow;
	private int lastVisibleColumn;
	private int lastVisibleRow;

	@Deprecated
	final Quicksheet quicksheet;
	final SheetController sheetView;

	private HeaderControl rowHeaderView;
	private HeaderControl columnHeaderView;

	public FormulaBarController inputField;

	private final SaveAction fontManager;
	private final SaveAsAction resourceManager;
	private final ArrayList<SheetEventListener> listeners = new ArrayList<SheetEventListener>(
			0);
	final LinkedList<ScrollObserver> scrollListeners = new LinkedList<ScrollObserver>();

	private ChartAction chartAction;

	private PictureCache formulaEditor;
	private VelocityTracker velocityTracker;
	SheetGridPainter sheetSelection;
	private SheetController2 sheetModel;
	private float lastTouchX, lastTouchY;
	MotionEvent touchDownEvent;
	private int selectedColumn = 0;
	private int selectedRow = 0;

	private int downX, downY, upX, upY;
	/** Posts redraws of cells whose pictures became ready on the loader thread. */
	private final android.os.Handler uiHandler = new android.os.Handler(android.os.Looper.getMainLooper());
	/** Whether the last gesture moved 10 px or more from its down point, so it was no tap. */
	private boolean scrolled;

	public SheetInputController(SheetController sheetView,
			OfficeActivity activity, SheetController2 sheetModel,
			SaveAction fontManager, SaveAsAction resourceManager) {
		// The activity must be a Quicksheet or this cast throws. With a null activity the
		// selection, the cell cache and the scroller stay null.
		this.quicksheet = (Quicksheet) activity;
		this.sheetView = sheetView;
		this.fontManager = fontManager;
		this.resourceManager = resourceManager;
		if (activity != null) {
			final Context context = activity.getApplicationContext();
			sheetSelection = new SheetGridPainter();
			sheetSelection.setSheetModel(this);
			sheetSelection.setListener(this.sheetView.getSheetView());
			formulaEditor = new PictureCache();
			formulaEditor.setFilter((CellFilter) this);
			formulaEditor.setPictureListener(sheetSelection);
			formulaEditor.setIdleListener(this);
			scroller = new Scroller(context);
		}
		this.sheetModel = sheetModel;
		if (formulaEditor != null) {
			formulaEditor.setSheet(this);
		}
	}

	public void setChartAction(ChartAction chartAction) {
		this.chartAction = chartAction;
	}

	public void refreshSheet() {
		// Positions and cached cells are rebuilt, then the cached pictures dropped.
		sheetModel.rebuildPositions();
		sheetModel.clearCellCache();
		cancelEdit();
	}

	public void updateScrollAndView() {
		updateScrollBounds();
		clampScrollPosition();
	}

	/**
	 * Clamps the scroll position to keep it within appropriate bounds.
	 */
	private void clampScrollPosition() {
		if (scrollX > maxScrollX) {
			scrollX = maxScrollX;
		} else if (scrollX < 0) {
			scrollX = 0;
		}

		if (scrollY > maxScrollY) {
			scrollY = maxScrollY;
		} else if (scrollY < 0) {
			scrollY = 0;
		}
	}

	/**
	 * Recomputes the maximum scroll positions from the used and the maximum
	 * number of rows and columns.
	 */
	public void updateScrollBounds() {
		int lastRow = 0;
		int lastColumn;
		// An empty sheet (count 0) gives the same bounds as a sheet with one row or column,
		// because lastColumn and lastRow fall back to 0.
		if (sheetModel.getColumnCount() > 0) {
			lastColumn = sheetModel.getColumnCount() - 1;
		} else {
			lastColumn = 0;
		}
		if (sheetModel.getRowCount() > 0) {
			lastRow = sheetModel.getRowCount() - 1;
		}
		int remainingColumns = sheetModel.getMaxColumns() - lastColumn - 1;
		int remainingRows = sheetModel.getMaxRows() - lastRow - 1;

		// Calculate the maximum scroll positions
		lastColumn++;
		// Far edge of the scrollable width: where the column after the last used one starts, plus
		// the remaining columns at the scaled default row height plus one pixel each, minus the
		// viewport. Example: getColumnX(10)=500, default row height 64, zoom 1.5, 10 used of 256
		// columns, viewport 800 gives 500 + 96*246 + 246 - 800 = 23562.
		maxScrollX = sheetModel.getColumnPosition(lastColumn)
				+ (int) (sheetModel.getDefaultRowHeight() * getZoomScale())
				* remainingColumns + remainingColumns - getViewportWidth();
		lastRow++;
		// Same formula as maxScrollX, built from rows, the default column width and the viewport height.
		maxScrollY = sheetModel.getRowPosition(lastRow)
				+ (int) (sheetModel.getDefaultColumnWidth() * getZoomScale())
				* remainingRows + remainingRows - getViewportHeight();
	}

	/**
	 * Returns the Input Controller's sheet model.
	 */
	public SheetController2 getSheetModel() {
		return sheetModel;
	}

	/**
	 * Returns the current viewport width.
	 */
	public int getViewportWidth() {
		// setRowHeaderView() and setColumnHeaderView() must be called before any scroll or
		// viewport calculation.
		return sheetView.getSheetView().getWidth() - rowHeaderView.getHeaderWidth();
	}

	/**
	 * Returns the current viewport height.
	 */
	public int getViewportHeight() {
		return (sheetView.getSheetView().getHeight() - columnHeaderView.getHeaderHeight());
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Non-navigation keys hide the editor even when the sheet is not loaded.
		if (!isNavigationKey(keyCode)) {
			hideEditor();
		}

		if (isEditingDisabled()) {
			return false;
		}

		boolean result = handleKeyAction(v, keyCode, event.getAction(), event);
		updateDisplayedCells();
		refreshSheetView();
		return result;
	}

	public static boolean isNavigationKey(int keyCode) {
		return (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
				|| keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
				|| keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN);
	}

	public boolean handleKeyAction(final View v, int keyCode, int action,
			KeyEvent event) {

		// 1. step: keys consumed by the shape selection or by keyboard shortcuts
		boolean navigatedFormulaMenu;
		// Shape and shortcut handling applies only while the cell edit text exists and is hidden,
		// that is, when no cell is being typed into.
		if (sheetView.getCellEditor().getEditText() != null
				&& sheetView.getCellEditor().getEditText().getVisibility() != View.VISIBLE) {
			// With shapes selected, any key other than delete, menu, Ctrl, Z or Y clears the shape
			// selection and is consumed; those keys go to the shortcut handler instead.
			if (sheetView.getDrawingLayer() != null
					&& sheetView.getDrawingLayer().isShowing()
					&& event.getKeyCode() != KeyEvent.KEYCODE_DEL
					&& event.getKeyCode() != KeyEvent.KEYCODE_FORWARD_DEL
					&& event.getKeyCode() != KeyEvent.KEYCODE_MENU
					&& event.getKeyCode() != KeyEvent.KEYCODE_CTRL_LEFT
					&& event.getKeyCode() != KeyEvent.KEYCODE_CTRL_RIGHT
					&& event.getKeyCode() != KeyEvent.KEYCODE_Z
					&& event.getKeyCode() != KeyEvent.KEYCODE_Y) {
				sheetView.getDrawingLayer().deactivate();
				navigatedFormulaMenu = true;
			} else {
				KeyShortcutHandler shortcutHandler = new KeyShortcutHandler(
						sheetView.getActivity(), fontManager, resourceManager);
				navigatedFormulaMenu = shortcutHandler.handle(event);
			}
		} else {
			navigatedFormulaMenu = false;
		}

		if (navigatedFormulaMenu) {
			return true;
		}

		// 2. step: actual key handling
		int lastColumn = sheetModel.getColumnCount() - 1;
		int lastRow = sheetModel.getRowCount() - 1;
		final int selectionMode = sheetModel.getSelectionType();
		org.apache.poi.ss.util.b range = sheetModel.getSelection();
		int currentColumn, currentRow;
		// Modes 4 and 3 pin the row or the column to 0; mode 2 takes both from the range. The
		// values are also stored for getSavedColumn() and getSavedRow().
		if (selectionMode == 4) {
			currentColumn = range.e();
			currentRow = 0;
		} else if (selectionMode == 3) {
			currentColumn = 0;
			currentRow = range.d();
		} else if (selectionMode == 2) {
			currentColumn = range.e();
			currentRow = range.d();
		} else {
			currentColumn = sheetModel.getSelectedColumn();
			currentRow = sheetModel.getSelectedRow();
		}
		selectedColumn = currentColumn;
		selectedRow = currentRow;

		int newColumn, newRow;
		keyHandling:
		switch (action) {
		case KeyEvent.ACTION_DOWN:
		case KeyEvent.ACTION_MULTIPLE:
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (sheetView.activity.getFxBuilderPanel() != null && sheetView.activity.getFxBuilderPanel().isShowing()) {
					inputField.hide();
					return true;
				}
				return false;
			case KeyEvent.KEYCODE_DPAD_UP:
				if (event != null && event.isShiftPressed()
						&& selectionMode != 4) {
					moveSelectionBy(-1, 0);
					scrollToFirstColumnOfRange();
					// Returning the current cell as the target makes the bounds check below return
					// true before it reselects, so the range just extended is kept.
					newColumn = currentColumn;
					newRow = currentRow;
					break keyHandling;
				}
				newRow = findNextNonHiddenRow(-1);

				/**
				 * If there is a frozen pane and we are about to go up from
				 * a topleft column cell, we need to scroll our view up even
				 * if our top left corner is at 0,0
				 */
				if (sheetModel.getFreezePaneInfo(sheetModel.getActiveSheetIndex()) != null
						&& newRow >= sheetModel.getFreezePaneInfo(sheetModel.getActiveSheetIndex()).a()) {
					// Scroll target that puts the new row just below the frozen corner. Example:
					// row top 300, corner height 100 gives 200; at scrollY 260 the view moves up
					// by 60.
					int desiredRowScrollY = rowStartPixel(newRow)
							- sheetView.getFreezePaneController().getFrozenHeight();

					if (desiredRowScrollY < scrollY) {

						scrollBy(0, -(scrollY - desiredRowScrollY));
					}
				}
				newColumn = currentColumn;
				break keyHandling;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if (event != null && event.isShiftPressed()
						&& selectionMode != 4) {
					moveSelectionBy(1, 0);
					scrollToLastRowIfNeeded(sheetModel.getSelection().f());
					scrollToLastColumnOfRange();
					newColumn = currentColumn;
					newRow = currentRow;
					break keyHandling;
				}
				newRow = findNextNonHiddenRow(1);
				scrollToLastRowIfNeeded(newRow);
				newColumn = currentColumn;
				break keyHandling;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if (event != null && event.isShiftPressed()
						&& selectionMode != 3) {
					moveSelectionBy(0, -1);
					scrollToFirstColumnOfRange();
					newColumn = currentColumn;
					newRow = currentRow;
					break keyHandling;
				}
				newColumn = findNextNonHiddenColumn(-1);

				/**
				 * If there is a frozen pane and we are about to go left
				 * from a topleft row cell, we need to scroll our view left
				 * even if our top left corner is at 0,0
				 */
				if (sheetModel.getFreezePaneInfo(sheetModel.getActiveSheetIndex()) != null
						&& newColumn >= sheetModel.getFreezePaneInfo(sheetModel.getActiveSheetIndex()).b()) {
					// Same as the row case, but it subtracts the frozen width, not the corner
					// area.
					int desiredColumnScrollX = columnStartPixel(newColumn)
							- sheetView.getFreezePaneController().getFrozenWidth();

					if (desiredColumnScrollX < scrollX) {

						scrollBy(-(scrollX - desiredColumnScrollX), 0);
					}
				}
				newRow = currentRow;
				break keyHandling;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if (event != null && event.isShiftPressed()
						&& selectionMode != 3) {
					moveSelectionBy(0, 1);
					scrollToLastColumnIfNeeded(sheetModel.getSelection().i());
					scrollToLastColumnOfRange();
					newColumn = currentColumn;
					newRow = currentRow;
					break keyHandling;
				}
				newColumn = findNextNonHiddenColumn(1);
				scrollToLastColumnIfNeeded(newColumn);
				newRow = currentRow;
				break keyHandling;
			case KeyEvent.KEYCODE_TAB:
				if (range.c()) {
					// Within a range selection TAB moves like DPAD_RIGHT
					KeyEvent e = new KeyEvent(KeyEvent.ACTION_DOWN,
							KeyEvent.KEYCODE_DPAD_RIGHT);
					// The synthetic event has no meta state, so the recursive call takes the plain
					// move path and not the shift-extend one.
					handleKeyAction(v, KeyEvent.KEYCODE_DPAD_RIGHT,
							KeyEvent.ACTION_DOWN, e);
				}
				refreshSheetView();
				return true;
			case KeyEvent.KEYCODE_ENTER:
				if (sheetView.getCellEditor() != null) {
					sheetView.getCellEditor().commitEdit();
					sheetView.invalidate();
					return true;
				}
				break;
			default:
				break;
			}

			if (event != null) {
				if (sheetView.getCellEditor().getEditText() != null
						&& sheetView.getCellEditor().getEditText().getVisibility() != View.VISIBLE
						&& (keyCode == KeyEvent.KEYCODE_DEL || keyCode == KeyEvent.KEYCODE_FORWARD_DEL)) {
					if (sheetView.getDrawingLayer() != null
							&& sheetView.getDrawingLayer().isShowing()) {
						ActionsFactory.getInstance().executeUndoableAction(
								ActionsFactory.getInstance().createDeleteDrawingAction(sheetView.getDrawingLayer().getBounds()));
					} else {
						// DEL clears the selected cells and consumes the key. FORWARD_DEL deletes
						// them and goes on to the check below, which returns false because it is
						// not a printing key.
						if (keyCode == KeyEvent.KEYCODE_DEL) {
							clearSelectedCells();
							return true;
						}
						clearSelectedCells();
					}
				}
				if (sheetView.getCellEditor().getEditText() != null) {
					sheetView.getCellEditor().getEditText().getVisibility();
				}
				// Reads as (!printing && !space) || no edit text, so printing keys and space start
				// editing and everything else goes unhandled.
				if (!event.isPrintingKey() && event.getKeyCode() != KeyEvent.KEYCODE_SPACE
						|| sheetView.getCellEditor().getEditText() == null) {
					return false;
				}
				// Typing on the grid replaces the cell's text rather than appending to it.
				sheetView.getCellEditor().markSkipAppend();
				sheetView.getCellEditor().showEditor();

				com.qo.android.quickcommon.InputMethodUtils.showKeyboard(sheetView.getCellEditor().getEditView());
				// The key is replayed into the edit text after editing starts so the first typed
				// character lands in the cell.
				sheetView.getCellEditor().getEditText().onKeyDown(keyCode, event);
				sheetView.getCellEditor().onKey(v, keyCode, event);
				return true;
			}
			// without an event the selection stays where it is
		default:
			newColumn = currentColumn;
			newRow = currentRow;
			break;
		// ACTION_UP comes after default on purpose: an ACTION_DOWN with a null event falls through
		// into default and keeps the current cell, so moving this case above default changes that
		// path.
		case KeyEvent.ACTION_UP:
			return false;
		}

		// With an empty sheet lastColumn and lastRow are -1 and no move passes. An out-of-range
		// move is only logged, and the key is still consumed at the sheet edges.
		if (newColumn >= 0 && newRow >= 0 && newColumn <= lastColumn
				&& newRow <= lastRow) {
			if (newRow == currentRow && newColumn == currentColumn) {
				// no need to move
				return true;
			}
			// The mode is reset before selectCell so the new single cell is not taken as part of a
			// row, column or range selection.
			sheetModel.setSelectionType(0);
			sheetModel.selectCell(newRow, newColumn);
			final SelectionTouchHandler touchHandler = sheetView.getNormalMode();
			if (touchHandler != null) {
				SelectionTouchHandler dragPoint = touchHandler;
				if (dragPoint != null) {
					// The drag handle is reset to the new single cell on the active sheet so a
					// later drag starts from it.
					final org.apache.poi.ss.util.b tmp = new org.apache.poi.ss.util.b(
							newRow, newColumn, newRow,
							newColumn, sheetModel.getActiveSheetIndex());
					dragPoint.updateRange(tmp);
				}
			}
			selectCellAndScroll(newRow, newColumn);
			refreshSheetView();
			refreshFormulaField();
			if (isNavigationKey(keyCode)) {
				int firstColumn = firstVisibleColumn;
				int firstRow = firstVisibleRow;
				int lastVisibleCol = lastVisibleColumn;
				int lastVisRow = lastVisibleRow;
				com.qo.logger.Logger2.verbose("TESTPOINT: displayed cells [" + firstColumn
						+ ":" + firstRow + ":" + lastVisibleCol + ":" + lastVisRow + "]");
			}
			return true;
		}

		// These clamps only feed the log; the selection is not changed.
		if (newColumn < 0) {
			com.qo.logger.Logger2.verbose("TESTPOINT: FIRST_COLUMN_REACHED");
			newColumn = 0;
		}
		if (newRow < 0) {
			com.qo.logger.Logger2.verbose("TESTPOINT: FIRST_ROW_REACHED");
			newRow = 0;
		}
		if (newColumn > lastColumn) {
			com.qo.logger.Logger2.verbose("TESTPOINT: LAST_COLUMN_REACHED");
		}
		if (newRow > lastRow) {
			com.qo.logger.Logger2.verbose("TESTPOINT: LAST_ROW_REACHED");
		}
		return true;
	}

	private void scrollToFirstColumnOfRange() {
		// Does nothing while a freeze pane is set.
		if (sheetModel.getFreezePaneInfo(sheetModel.getActiveSheetIndex()) == null) {
			a tl = sheetModel.getSelection()
					.m();
			selectCellAndScroll(tl.a(), tl.b());
		}
	}

	private void scrollToLastColumnOfRange() {
		if (sheetModel.getFreezePaneInfo(sheetModel.getActiveSheetIndex()) == null) {
			a tl = sheetModel.getSelection().o();
			selectCellAndScroll(tl.a(), tl.b());
		}
	}

	private void scrollToLastColumnIfNeeded(final int newColumn) {
		// Reacts only when the move lands exactly on the freeze column; a change of one pixel or
		// less is dropped by scrollBy().
		if (sheetModel.getFreezePaneInfo(sheetModel.getActiveSheetIndex()) != null
				&& newColumn == sheetModel.getFreezePaneInfo(sheetModel.getActiveSheetIndex()).b()) {
			final int scroll = sheetView.getFreezePaneController().getColumnOffset(0);
			this.scrollBy((scroll - scrollX), 0);
		}
	}

	public void scrollToLastRowIfNeeded(final int newRow) {
		if (sheetModel.getFreezePaneInfo(sheetModel.getActiveSheetIndex()) != null
				&& newRow == sheetModel.getFreezePaneInfo(sheetModel.getActiveSheetIndex()).a()) {
			final int scroll = sheetView.getFreezePaneController().getRowOffset(0);
			this.scrollBy(0, (scroll - scrollY));
		}
	}

	/**
	 * Moves the selection by the specified row or column amount. Each value
	 * represents a relative movement: "1" means to move selection down or to the
	 * right, "-1" means to move selection up or to the left and "0" means to
	 * stay in the same position along that axis.
	 */
	private void moveSelectionBy(int deltaRow, int deltaColumn) {
		if (sheetModel != null) {
			org.apache.poi.ss.util.b range = sheetModel.getSelection();
			int firstRow = range.d();
			int firstColumn = range.e();
			int lastRow = range.f();
			int lastColumn = range.i();

			// Detect if we are moving down or up
			if (lastRow == firstRow) {
				// With a one-row range the direction flag comes from the delta's sign; 0 counts as
				// down.
				range.setGrowsDown(deltaRow >= 0);
			}

			// Detect if we are moving to the right or left
			if (lastColumn == firstColumn) {
				range.setGrowsRight(deltaColumn >= 0);
			}

			// Move the appropriate corner by the appropriate amount
			if (range.growsDown()) {
				// Depending on the flag, either the last edge moves freely or the first edge moves
				// but never below 0.
				range.f(lastRow + deltaRow);
			} else if (firstRow + deltaRow >= 0) {
				range.d(firstRow + deltaRow);
			}

			if (range.growsRight()) {
				range.g(lastColumn + deltaColumn);
			} else if (firstColumn + deltaColumn >= 0) {
				range.e(firstColumn + deltaColumn);
			}

			final int selectionType = sheetModel.getSelectionType();
			// Modes 0 and 2 become 2. Mode 4 is widened to rows 0..b_3. Any other mode is widened
			// to columns 0..a_3 and forced to 3.
			if (selectionType != 0 && selectionType != 2) {
				if (selectionType == 4) {
					range.d(0);
					range.f(org.apache.poi.ss.util.b.b_3);
					sheetModel.setSelectionType(4);
				} else {
					range.e(0);
					range.g(org.apache.poi.ss.util.b.a_3);
					sheetModel.setSelectionType(3);
				}
			} else {
				sheetModel.setSelectionType(2);
			}

			// The range returned by getSelection() is changed in place and then set back so the
			// model sees the change.
			sheetModel.applySelection(range);

			refreshSheetView();
		}
	}

	public void insertFormulaAt(int row, int column, String formula) {
		QSCell2003 currentCell = sheetModel.getCell(row, column);
		final a from = new a(row, column, sheetModel.getActiveSheetIndex());
		String content = currentCell.getFormula();

		// Goes through the undo action with the previous content so the edit can be undone.
		Undoable undoAction = ActionsFactory.getInstance().createCellContentChangeAction(from,
				content, formula, sheetModel.getActiveSheetIndex(), false);
		ActionsFactory.getInstance().executeUndoableAction(undoAction);
	}

	/**
	 * Cancels a running recalculation and recalculates starting from the
	 * given cell.
	 */
	public void setCurrentCell(int row, int column) {
		// Cancelling any running recalculation first keeps two from running at the same time.
		if (sheetModel.getWorkbook().getFormulaTracker() != null) {
			sheetModel.getWorkbook().getFormulaTracker().b();
		}

		final a cell = new a(row, column, sheetModel
				.getActiveSheetIndex());
		startRecalculation(cell);
	}

	public void startRecalculation(a recalcCell) {
		final QSCell2003 currentCell = sheetModel.getCell(recalcCell);

		// Message 77 goes to the activity handler before the recalculation thread starts.
		final Message m = new Message();
		m.what = 77;
		if (quicksheet != null && quicksheet instanceof Quicksheet) {
			quicksheet.getHandler().sendMessage(m);
		}

		// The thread creation and start are under recalcLock. The reference is static, so every
		// controller shares the latest recalculation thread.
		synchronized (recalcLock) {
			final SaveRunnable rc = new SaveRunnable(this, currentCell);
			// Asks for a 256 KiB stack; Java treats the stack size only as a hint.
			recalcThread = new Thread(recalcThreadGroup, rc,
					"Recalculation Thread", 256 * 1024);
			recalcThread.start();
		}
	}

	public HashSet<c> getFormulaSet() {
		return sheetModel.getWorkbook().getFormulaTracker().getReferences();
	}

	public void applyFormulaSet(HashSet<c> formulaList) {
		try {
			// A null set invalidates the whole cache; otherwise only cells on the active sheet,
			// matched by sheet name, are invalidated.
			if (formulaList == null) {
				if (formulaEditor != null) {
					synchronized (formulaLock) {
						formulaEditor.invalidateAll();
					}
				}
			} else {
				final String activeSheet = sheetModel.getWorkbook().g_(sheetModel.getActiveSheetIndex());

				for (final c formula : formulaList) {
					String sheetName = formula.e();

					if (sheetName.equals(activeSheet)) {
						int sheetNumber = sheetModel.getWorkbook().getSheetIndex(sheetName);
						if (formulaEditor != null) {
							synchronized (formulaLock) {
								a result = new a(formula.a(), formula.b(),
										sheetNumber);
								formulaEditor.markStale(result);
							}
						}
					}
				}
			}
		} catch (Throwable e) {
			// Any failure is logged and swallowed so the caller is never interrupted.
			com.qo.logger.Logger2.error(e);
		}
	}

	@Override
	public void onCellEdited(int row, int column, String newValue) {
		insertFormulaAt(row, column, newValue);
	}

	public void onFirstListenerEvent() {
		if (listeners != null) {
			for (@SuppressWarnings("unused")
			SheetEventListener listener : listeners) {
			}
		}
	}

	public void onSecondListenerEvent() {
		if (listeners != null) {
			for (@SuppressWarnings("unused")
			SheetEventListener listener : listeners) {
			}
		}
	}

	public void notifyListenersChanged() {
		if (listeners != null) {
			for (SheetEventListener listener : listeners) {
				listener.onChanged();
			}
		}
	}

	public void onThirdListenerEvent() {
		if (listeners != null) {
			for (@SuppressWarnings("unused")
			SheetEventListener listener : listeners) {
			}
		}
	}

	public void onFourthListenerEvent() {
		if (listeners != null) {
			for (@SuppressWarnings("unused")
			SheetEventListener listener : listeners) {
			}
		}
	}

	public void selectCellAndScroll(final int row, final int column) {
		// Frozen rows and columns never change the scroll. updateDisplayedCells() runs before the
		// listeners so they see the new visible range.
		if (!sheetModel.isColumnFrozen(column)) {
			scrollX = clampColumnScroll(column, scrollX, maxScrollX);
		}

		if (!sheetModel.isRowFrozen(row)) {
			scrollY = clampRowScroll(row, scrollY, maxScrollY);
		}

		updateDisplayedCells();
		for (ScrollObserver listener : scrollListeners) {
			listener.onScrolled(scrollX, scrollY);
		}

	}

	public void scrollToRow(int row) {
		if (!sheetModel.isRowFrozen(row)) {
			scrollY = clampRowScroll(row, scrollY, maxScrollY);
		}
		updateDisplayedCells();
		for (ScrollObserver listener : scrollListeners) {
			listener.onScrolled(scrollX, scrollY);
		}
	}

	public void scrollToColumn(int column) {
		if (!sheetModel.isColumnFrozen(column)) {
			scrollX = clampColumnScroll(column, scrollX, maxScrollX);
		}
		updateDisplayedCells();
		for (ScrollObserver listener : scrollListeners) {
			listener.onScrolled(scrollX, scrollY);
		}
	}

	/**
	 * Works with clampColumnScroll(), you should make changes in both methods
	 */
	private int clampRowScroll(int row, int currentScrollY, int maxScrollY) {
		// When the selection's u() is true the scroll position is returned unchanged.
		if (sheetModel.getSelection() == null
				|| !sheetModel.getSelection().u()) {
			final int rowScroll = sheetModel.getRowPosition(row);
			// Last pixel of the row: start of the next row minus 1. Example: rows starting at 100
			// and 120 give 100..119.
			final int currentRowScroll = sheetModel.getRowPosition(row + 1) - 1;
			int frozenRowsHeight = 0;
			int viewPortHeight = getViewportHeight();

			ToolboxController isFloatingKeyboardShowing = null;
			if (sheetView.activity != null) {
				isFloatingKeyboardShowing = sheetView.activity
						.getDragToolbox();
			}
			// A floating keyboard on a non-phone device shrinks the usable height. Example:
			// display 1200, grid top 150, header 30, toolbar 60, keyboard 400 gives 560.
			if (isFloatingKeyboardShowing != null
					&& isFloatingKeyboardShowing.isPanelVisible()
					&& quicksheet != null
					&& !DeviceUtils.isPhone(quicksheet.getResources())) {
				Rect tabletRect = new Rect();
				sheetView.getSheetView().getGlobalVisibleRect(
						tabletRect);
				viewPortHeight = sheetView.getActivity().getWindowManager()
						.getDefaultDisplay().getHeight() - tabletRect.top
						- columnHeaderView.getHeaderHeight()
						- sheetView.activity.getFxContainerHeight()
						- isFloatingKeyboardShowing.computeCurrentHeight();
			}
			// Check if we have frozen rows selected
			if (sheetView.getFreezePaneController() != null
					&& sheetModel.getFreezePaneInfo(sheetModel.getActiveSheetIndex()) != null
					&& row >= sheetModel.getFreezePaneInfo(sheetModel.getActiveSheetIndex()).a()) {
				// The frozen band counts only for rows at or below the freeze row; rows inside it
				// never move the view.
				frozenRowsHeight = sheetView.getFreezePaneController().getFrozenHeight();

				// If the viewport is smaller than the number of rows to
				// freeze, freeze only what is visible from the top cell
				if (viewPortHeight < frozenRowsHeight) {
					// When the frozen band is taller than the viewport the freeze pane is reset to
					// a smaller corner and its height is read again.
					int topLeft = sheetView.getFreezePaneController()
							.getColumnOffset(sheetView.getFreezePaneController().getFrozenWidth() - 1);
					FreezePaneController freezePaneView = sheetView.getFreezePaneController();
					frozenRowsHeight--;
					int topRight = freezePaneView.getRowOffset(frozenRowsHeight);

					sheetView.getFreezePaneController().applyFreezeLocation(
							FreezePane.Location.CORNER_FREEZE_PANE,
							topLeft, topRight + (currentRowScroll - (viewPortHeight - topRight)));
					frozenRowsHeight = sheetView.getFreezePaneController().getFrozenHeight();
				}
			}

			// If our cell is underneath the top of the screen after taking into
			// account
			// any frozen columns, scroll it into view
			if (rowScroll - frozenRowsHeight < currentScrollY) {
				// Aligns the row's top just under the frozen band. Example: top 400, band 100,
				// scrollY 350 gives 300.
				currentScrollY = rowScroll - frozenRowsHeight;
			}

			// If our cell is below the bottom of the screen and no part of it
			// is visible,
			// scroll it into view
			if (currentRowScroll > currentScrollY + viewPortHeight) {
				// Aligns the row's bottom with the viewport bottom. Example: bottom 919, viewport
				// 560, scrollY 300 gives 359.
				currentScrollY -= (currentScrollY + viewPortHeight - currentRowScroll);
			}

			// If there are so many rows to display that the 2 conditions
			// above keep changing the scroll direction then move to the default
			// case
			if (currentRowScroll - rowScroll > viewPortHeight) {
				// A row taller than the viewport would make the two steps above conflict, so its
				// top wins.
				currentScrollY = rowScroll;
			}

			if (frozenRowsHeight != 0) {

				if (viewPortHeight < frozenRowsHeight
						&& currentScrollY > frozenRowsHeight) {
					currentScrollY -= frozenRowsHeight
							+ (currentRowScroll - rowScroll);
				} else if (rowScroll - frozenRowsHeight < currentScrollY) {

					currentScrollY = (rowScroll - frozenRowsHeight)
							- (currentRowScroll - rowScroll);
				}
			}

			// Only the upper bound is applied here; the lower bound comes from
			// clampScrollPosition() in updateDisplayedCells().
			currentScrollY = (currentScrollY <= maxScrollY) ? currentScrollY
					: maxScrollY;
		}
		return currentScrollY;
	}

	/**
	 * Works with clampRowScroll(), you should make changes in both methods.
	 */
	private int clampColumnScroll(int column, int currentScrollX, int maxScrollX) {
		// Mirrors clampRowScroll() but has no u() check, no floating-keyboard height and no final
		// frozen-band step.
		final int colScroll = sheetModel.getColumnPosition(column);
		final int currentColScroll = sheetModel.getColumnPosition(column + 1) - 1;

		int viewPortWidth = getViewportWidth();
		int frozenColsWidth = 0;
		if (sheetView.getFreezePaneController() != null
				&& sheetModel.getFreezePaneInfo(sheetModel.getActiveSheetIndex()) != null
				&& column >= sheetModel.getFreezePaneInfo(sheetModel.getActiveSheetIndex()).b()) {
			frozenColsWidth = sheetView.getFreezePaneController().getFrozenWidth();

			// If the viewport is smaller than the number of columns to
			// freeze, freeze only what is visible starting from the left cell
			if (viewPortWidth < frozenColsWidth) {
				FreezePaneController freezePaneView = sheetView.getFreezePaneController();
				frozenColsWidth--;
				int viewUpperLeft = freezePaneView.getColumnOffset(frozenColsWidth);
				int viewTopRight = sheetView.getFreezePaneController().getRowOffset(
						sheetView.getFreezePaneController().getFrozenHeight() - 1);

				sheetView.getFreezePaneController().applyFreezeLocation(
						FreezePane.Location.CORNER_FREEZE_PANE,
						viewUpperLeft + (currentColScroll - (viewPortWidth - viewUpperLeft)),
						viewTopRight);
				frozenColsWidth = sheetView.getFreezePaneController().getFrozenWidth();
			}
		}

		if (colScroll - frozenColsWidth < currentScrollX) {
			currentScrollX = colScroll - frozenColsWidth;
		}

		if (currentColScroll > currentScrollX + viewPortWidth) {
			currentScrollX -= currentScrollX + viewPortWidth
					- currentColScroll;
		}

		if (currentColScroll - colScroll > viewPortWidth) {
			currentScrollX = colScroll;
		}

		currentScrollX = (currentScrollX <= maxScrollX) ? currentScrollX
				: maxScrollX;
		return currentScrollX;
	}

	/**
	 * Handles touch events forwarded from the content view.
	 */
	public void onTouchEvent(MotionEvent e, final int visibleAreaX,
			final int visibleAreaY) {
		int action = e.getAction();

		float x = e.getX();
		float y = e.getY();

		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(e);

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// A copy is kept because Android reuses MotionEvent objects after dispatch.
			touchDownEvent = MotionEvent.obtain(e);
			downX = (int) x;
			downY = (int) y;
			// stop any previous fling animation
			if (scroller != null && !scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastTouchX = x;
			lastTouchY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			final VelocityTracker vt = velocityTracker;
			vt.computeCurrentVelocity(1000);

			int xV = (int) vt.getXVelocity();
			int yV = (int) vt.getYVelocity();
			// Axis lock: x is reset to the last x, so no horizontal scroll happens, when the
			// horizontal speed is below the minimum fling velocity or the motion is within 34
			// degrees of vertical. Example: xV=100, yV=300 gives asin(100/316.2) = 18.4 degrees,
			// so only y moves.
			if (Math.abs(xV) < ViewConfiguration.getMinimumFlingVelocity()
					|| horizontalFlingAngle(xV, yV) <= 34d) {
				x = lastTouchX;
			}

			// Same logic for y
			vt.computeCurrentVelocity(1000);
			xV = (int) vt.getXVelocity();
			yV = (int) vt.getYVelocity();

			// With both velocities 0 the angle is asin(0/0) = NaN and NaN <= 34 is false; the
			// minimum-velocity test before it is what locks the axis then.
			if (Math.abs(yV) < ViewConfiguration.getMinimumFlingVelocity()
					|| verticalFlingAngle(xV, yV) <= 34d) {
				y = lastTouchY;
			}
			int dx = (int) (lastTouchX - x);
			int dy = (int) (lastTouchY - y);
			// lastTouchX and lastTouchY move only when the sheet scrolls, so moves of 4 px or less
			// add up over the next moves.
			if (Math.abs(dx) > 4 || Math.abs(dy) > 4) {
				lastTouchX = x;
				lastTouchY = y;
				scrollBy(dx, dy);
			}
			break;
		case MotionEvent.ACTION_UP:
			upX = (int) x;
			upY = (int) y;
			scrolled = Math.abs(downX - upX) >= 10 || Math.abs(downY - upY) >= 10;
			VelocityTracker vt1 = velocityTracker;
			vt1.computeCurrentVelocity(1000);
			int xV1 = (int) vt1.getXVelocity();
			int yV1 = (int) vt1.getYVelocity();
			// A fling starts when either axis passes the minimum velocity; otherwise the gesture
			// ends as a plain scroll-finished.
			if (Math.abs(xV1) > ViewConfiguration.getMinimumFlingVelocity()
					|| Math.abs(yV1) > ViewConfiguration
							.getMinimumFlingVelocity()) {
				startFling(xV1, yV1);
			} else {
				for (ScrollObserver listener : scrollListeners) {
					listener.onScrollFinished();
				}
				// A tap is an up event within 10 px of the down event on both axes.
				boolean isFiredTap = Math.abs(downX - upX) < 10
						&& Math.abs(downY - upY) < 10;
				if (isFiredTap) {
					onTapAt(x, y, visibleAreaX, visibleAreaY);
				}
			}

			// The tapped cell (visible-area origin plus the touch offset, as in onTapAt) becomes the
			// active cell; a scroll, or a tap that picks a reference for a formula, leaves it.
			int column = sheetModel.findColumnAtPosition((int) (visibleAreaX + x));
			int row = sheetModel.findRowAtPosition((int) (visibleAreaY + y));
			if (!scrolled && !sheetView.isInEditMode() && !sheetView.isLongPressedInSelection(row, column)) {
				SheetController2 sheetModelLocal = sheetModel;
				sheetModelLocal.setActiveCell(row, column);
			}

			if (sheetView.getDrawingLayer() != null
					&& sheetView.getDrawingLayer().isShowing()) {
			}

			// The tracker is recycled at the end of each gesture and obtained again on the next
			// event.
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		default:
			break;
		}

	}

	public void refreshFormulaField() {
		if (inputField != null) {
			inputField.setText(getCurrentCellText());
		}
	}

	public void onTapAt(float x, float y, int visibleAreaX, int visibleAreaY) {
		// Cell under the finger: visible-area origin plus the touch offset.
		int row = sheetModel.findRowAtPosition((int) (visibleAreaY + y));
		int column = sheetModel.findColumnAtPosition((int) (visibleAreaX + x));

		if (hasObjectAt(row, column)) {
			boolean isOdfChart = (sheetModel.findChartAt(column, row) != null);
			if (isOdfChart && DeviceUtils.isEnhancedUi()) {
				final org.apache.poi.ssf.a.g chart = sheetModel.findChartAt(column, row);
				// The chart's hashCode serves as its id in the chart layer bounds lookup.
				final int chartId = chart.hashCode();

				final Rect chartRect = sheetView.getSheetView().getChartLayerDrawer()
						.getPictureCache().getRect(chartId);
				if (chartRect != null) {
					final ShapeBounds chartObject = new ShapeBounds(
							1, chartId, chartRect,
							sheetModel.getActiveSheetIndex());

					if (sheetView.getDrawingLayer() != null
							&& sheetView.getDrawingLayer().isBigEnough(chartObject)
							&& !sheetView.isInEditMode()) {
						sheetView.getDrawingLayer().showDrawing(chartObject);
						if (chartAction != null) {
							chartAction.selectChart(chart.j());
						}
					}
				}
			}
		} else {
			selectCellWithEdit(row, column, true);
		}
	}

	private void startFling(int xV1, int yV1) {
		// Velocities are negated so the content scrolls opposite to the finger. The angle tests
		// then zero the smaller axis of a near-straight fling, using the same 34 degree limit as
		// the drag.
		xV1 = -xV1;
		yV1 = -yV1;
		// Get rid of slight horizontal velocity if user intended vertical on
		// diagonal fling
		if (horizontalFlingAngle(xV1, yV1) <= 34d) {
			xV1 = 0;
		}

		// Get rid of the slight vertical velocity if user intended horizontal
		// on a diagonal fling
		if (verticalFlingAngle(xV1, yV1) <= 34d) {
			yV1 = 0;
		}

		// The fling is bounded to 0..maxScrollX and 0..maxScrollY, so updateScrollBounds must have
		// run first.
		scroller.fling(scrollX, scrollY, xV1, yV1, 0, maxScrollX, 0,
				maxScrollY);
		synchronized (scrollLock) {
			// Runs ScrollTimerTask every 40 ms, first after 40 ms; scheduling is done under
			// scrollLock.
			timer.scheduleAtFixedRate(new ScrollTimerTask(this), 40, 40);
		}
	}

	private void selectCellWithEdit(int row, int column, boolean triggerEdit) {
		// A tap inside a merged area selects the merge's top-left cell; the row is replaced first
		// and then used to find the first column.
		if (sheetModel.hasMergedRegions(sheetModel.getActiveSheetIndex())
				&& sheetModel.isMergedCellAt(row, column,
						sheetModel.getActiveSheetIndex())) {
			row = sheetModel.getMergedTopRow(row, column,
					sheetModel.getActiveSheetIndex());
			column = sheetModel.getMergedLeftColumn(row, column, sheetModel
					.getActiveSheetIndex());
		}
		if (quicksheet != null
				&& DeviceUtils.isPhone(quicksheet.getResources())
				&& quicksheet instanceof Quicksheet) {
			quicksheet.hideDragToolbox();
		}

		String originalInputString = sheetView.getCellEditor().getText();
		final FormulaValidator functionChecker = new FormulaValidator(
				quicksheet);
		// Tapping a cell while a function formula is being edited is taken as part of the formula,
		// not as a plain cell change.
		if (triggerEdit
				&& !sheetView.isGridBusy()
				&& sheetView.getCellEditor().isEditing()
				&& functionChecker.isIncompleteFormula(originalInputString)) {
			// The outer condition already requires isFunction, so the else branch is reached only
			// without the enhanced UI.
			if (functionChecker.isIncompleteFormula(originalInputString)
					&& DeviceUtils.isEnhancedUi()) {
				sheetView.getActivity().showFxPanel();
				sheetView.setEditMode(true);

				// Add parentheses if we only have a function so far
				if (originalInputString.length() > 1
						&& FormulaValidator.extractFunctionName(originalInputString)
								.equalsIgnoreCase(originalInputString.substring(1))) {
					// Example: "=SUM" with function name SUM becomes "=SUM()".
					originalInputString = originalInputString + "()";
					inputField.setText(originalInputString);
				}

				// Add an extra exit parenthesis if needed
				if (originalInputString.length() > 1
						&& FormulaValidator.extractFunctionName(originalInputString)
								.equalsIgnoreCase(originalInputString.substring(1,
										originalInputString.length() - 1))
						&& originalInputString.charAt(originalInputString.length() - 1) == '(') {
					// Example: "=SUM(" becomes "=SUM()".
					originalInputString = originalInputString + ")";
					inputField.setText(originalInputString);
				}

				// Set the selection start for the cell editor. If we have both
				// parentheses, put the cursor before the final one.
				if (originalInputString.charAt(originalInputString.length() - 1) == ')') {
					// Example: for "=SUM()" (length 6) the cursor goes to 5, between the
					// parentheses.
					inputField.setCursorPosition(originalInputString.length() - 1);
				} else {
					inputField.setCursorPosition(originalInputString.length());
				}
			} else {
				com.qo.android.quicksheet.formula.FormulaValidator.showIncorrectNameDialog(quicksheet);
				sheetView.getCellEditor().resetEditor();
			}
			// The recursive call, with triggerEdit false, selects the tapped cell and cannot
			// recurse again.
			selectCellWithEdit(row, column, false);
		} else {
			// The previous selection is read before the model selects the tapped cell; the
			// comparisons below depend on that order.
			selectedColumn = getSelectedColumn();
			selectedRow = getSelectedRow();
			// The input field is told about the change only while the cell edit text is hidden and
			// no formula takes the tapped cell as a reference (edit mode).
			if ((selectedColumn != column || selectedRow != row)
					&& inputField != null
					&& (!sheetView.getCellEditor().getEditText().isShown())
					&& !sheetView.isInEditMode()) {

				inputField.onCellChanged();
			}

			// If the sheet view handled the tap itself, or the tap lands inside a selected range
			// (which the range's own handler takes), the model selection is left alone.
			if (!sheetView.isLongPressedInSelection(row, column) && !(sheetModel.getSelectionType() == 2
					&& sheetModel.getSelection().a(new a(row, column, sheetModel.getActiveSheetIndex())))) {
				sheetModel.setSelectionType(0);
				sheetModel.selectCell(row, column);
			}

			// if not in the same position
			if (selectedColumn != column || selectedRow != row) {
				if (sheetView.getCellEditor().getEditText().isShown()) {
					sheetView.getCellEditor().getEditText().requestFocusFromTouch();
					refreshSheetView();
				} else {
					hideEditor();
				}
			}
		}
		sheetView.invalidate();
	}

	public boolean hasObjectAt(int row, int column) {
		return sheetModel.isCellInChart(row, column);
	}

	public org.apache.poi.ss.util.b clampSelection(
			final org.apache.poi.ss.util.b selection) {
		// Only the far edges are capped, in place, and the same object is returned; an empty sheet
		// caps them to -1.
		final int lastRow = sheetModel.getRowCount() - 1;
		final int lastColumn = sheetModel.getColumnCount() - 1;

		if (selection.i() > lastColumn) {
			selection.g(lastColumn);
		}
		if (selection.f() > lastRow) {
			selection.f(lastRow);
		}
		return selection;
	}

	private static double verticalFlingAngle(int xV, int yV) {
		return Math.toDegrees(Math.asin(Math.abs(yV)
				/ (Math.sqrt((xV * xV) + (yV * yV)))));
	}

	private static double horizontalFlingAngle(int xV, int yV) {
		return Math.toDegrees(Math.asin(Math.abs(xV)
				/ (Math.sqrt((xV * xV) + (yV * yV)))));
	}

	public void scrollBy(int deltaX, int deltaY) {
		// Changes of at most one pixel on both axes are ignored; bigger ones are clamped and the
		// visible range is recomputed before the listeners are notified.
		if (Math.abs(deltaX) > 1 || Math.abs(deltaY) > 1) {
			scrollX += deltaX;
			scrollY += deltaY;
			clampScrollPosition();
			int viewableWidth = getViewportWidth();
			int viewableHeight = getViewportHeight();
			firstVisibleColumn = toColumnIndex(scrollX);
			firstVisibleRow = toRowIndex(scrollY);
			lastVisibleColumn = toColumnIndex(viewableWidth + scrollX);
			lastVisibleRow = toRowIndex(scrollY + viewableHeight);

			notifyScrollListeners();
			refreshSheetView();
		}
	}

	/*
	 * The scroll offsets and ranges as the scroll view reads them.
	 */
	public int getVerticalScrollOffset() {
		return scrollY;
	}

	public int getHorizontalScrollOffset() {
		return scrollX;
	}

	public int getVerticalScrollRange() {
		return maxScrollY + getViewportHeight();
	}

	public int getHorizontalScrollRange() {
		return maxScrollX + getViewportWidth();
	}

	public int getLastVisibleColumn() {
		return lastVisibleColumn;
	}

	public int getLastVisibleRow() {
		return lastVisibleRow;
	}

	public void scrollTo(int scrollX, int scrollY) {
		// Unlike scrollBy(), this applies any change, even of zero or one pixel.
		this.scrollX = scrollX;
		this.scrollY = scrollY;
		clampScrollPosition();
		int viewableWidth = getViewportWidth();
		int viewableHeight = getViewportHeight();
		firstVisibleColumn = toColumnIndex(scrollX);
		firstVisibleRow = toRowIndex(scrollY);
		lastVisibleColumn = toColumnIndex(viewableWidth + scrollX);
		lastVisibleRow = toRowIndex(scrollY + viewableHeight);

		notifyScrollListeners();
		refreshSheetView();
	}

	public void notifyScrollListeners() {

		for (ScrollObserver listener : scrollListeners) {
			listener.onScrolled(scrollX, scrollY);
		}
	}

	public void setRowHeader(HeaderControl rowView) {
		this.rowHeaderView = rowView;
	}

	public void setColumnHeader(HeaderControl columnView) {
		this.columnHeaderView = columnView;
	}

	/**
	 * Sets the input field that is updated with the current cell.
	 */
	public void setFormulaBar(final FormulaBarController inputField) {
		this.inputField = inputField;
	}

	public String getCurrentCellText() {
		String content = "";
		if (sheetModel != null) {
			final int row = sheetModel.getSelectedRow();
			final int column = sheetModel.getSelectedColumn();
			content = sheetModel.getCellText(row, column);
		}

		return content;
	}

	public int getSelectedRow() {
		if (sheetModel != null) {
			return sheetModel.getSelectedRow();
		}

		return 0;
	}

	public int getSelectedColumn() {
		if (sheetModel != null) {
			return sheetModel.getSelectedColumn();
		}

		return 0;
	}

	/**
	 * Move to the first non-hidden row, either in a downward or upward
	 * direction.
	 */
	private int findNextNonHiddenRow(final int direction) {
		int row = sheetModel.getSelectedRow();
		int column = sheetModel.getSelectedColumn();
		int newRow;
		if (direction == 1) {
			// hasMergedRegions() reports whether the active sheet has any merged cells. From a
			// merged cell, moving down starts after the merge's last row and moving up before its
			// first row.
			if (hasMergedRegions(sheetModel.getActiveSheetIndex())
					&& isCellMerged(row, column)) {
				newRow = getCellRowEnd(row, column,
						sheetModel.getActiveSheetIndex());
			} else {
				newRow = row;
			}
			newRow++;
			while (sheetModel.isRowHidden(newRow)) {
				newRow++;
			}
		} else if (direction == -1) {
			if (hasMergedRegions(sheetModel.getActiveSheetIndex())
					&& isCellMerged(row, column)) {
				newRow = getCellRowStart(row, column,
						sheetModel.getActiveSheetIndex());
			} else {
				newRow = row;
			}
			newRow--;
			while (sheetModel.isRowHidden(newRow)) {
				newRow--;
			}
		} else {
			newRow = row;
		}

		// A result outside 0..b_3 leaves the row where it is; so does a direction other than 1 or
		// -1.
		return newRow >= 0 && newRow <= org.apache.poi.ss.util.b.b_3 ? newRow
				: row;
	}

	/**
	 * Move to the first non-hidden column, either in a leftward or rightward
	 * direction.
	 */
	private int findNextNonHiddenColumn(final int direction) {
		int row = sheetModel.getSelectedRow();
		int column = sheetModel.getSelectedColumn();
		int newColumn;
		if (direction == 1) {
			if (hasMergedRegions(sheetModel.getActiveSheetIndex())
					&& isCellMerged(row, column)) {
				newColumn = getCellColumnEnd(row, column,
						sheetModel.getActiveSheetIndex());
			} else {
				newColumn = column;
			}
			newColumn++;
			while (sheetModel.isColumnHidden(newColumn)) {
				newColumn++;
			}
		} else if (direction == -1) {
			if (hasMergedRegions(sheetModel.getActiveSheetIndex())
					&& isCellMerged(row, column)) {
				newColumn = getCellColumnStart(row, column,
						sheetModel.getActiveSheetIndex());
			} else {
				newColumn = column;
			}
			newColumn--;
			while (sheetModel.isColumnHidden(newColumn)) {
				newColumn--;
			}
		} else {
			newColumn = column;
		}

		// Same rule for columns, with a_3 as the upper limit.
		return newColumn >= 0 && newColumn <= org.apache.poi.ss.util.b.a_3 ? newColumn
				: column;
	}

	/**
	 * Adds a listener
	 * 
	 * @param listener
	 *            the listener to add
	 */
	public void addListener(final SheetEventListener listener) {
		if (listeners != null) {
			// Duplicates, as judged by equals(), are not added again.
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	/** Hides the cell editor; its text is committed when it loses the focus. */
	public void hideEditor() {
		if (sheetView != null) {
			sheetView.getCellEditor().dismiss();
		}
	}

	/** All queued cell pictures are ready: the grid is drawn again with them. */
	@Override
	public void onIdle() {
		sheetView.getSheetView().postInvalidate();
	}

	public void refreshSheetView() {
		if (sheetView != null) {
			sheetView.invalidate();
		}
	}

	public int getRowHeaderHeight() {
		return sheetView.getSheetView().getHeight();
	}

	public int getColumnHeaderWidth() {
		return sheetView.getSheetView().getWidth();
	}

	public int getRowHeaderWidth() {
		return rowHeaderView.getHeaderWidth();
	}

	public int getColumnHeaderHeight() {
		return columnHeaderView.getHeaderHeight();
	}

	/**
	 * gets current scrolled distance
	 */
	@Override
	public int getScrollX() {
		return scrollX;
	}

	/**
	 * gets current scrolled distance
	 */
	@Override
	public int getScrollY() {
		return scrollY;
	}

	/**
	 * Gets the max x value for the scroll position.
	 */
	@Override
	public int getMaxScrollX() {
		return maxScrollX;
	}

	/**
	 * Gets the max y value for the scroll position.
	 */
	@Override
	public int getMaxScrollY() {
		return maxScrollY;
	}

	public void updateDisplayedCells() {
		// Clamping comes first so the visible range is derived from an in-range position.
		clampScrollPosition();
		int viewableWidth = getViewportWidth();
		int viewableHeight = getViewportHeight();
		int firstColumn = toColumnIndex(scrollX);
		int firstRow = toRowIndex(scrollY);
		firstVisibleColumn = firstColumn;
		firstVisibleRow = firstRow;
		int lastColumn = toColumnIndex(viewableWidth + scrollX);
		int lastRow = toRowIndex(viewableHeight + scrollY);
		lastVisibleColumn = lastColumn;
		lastVisibleRow = lastRow;
	}

	/**
	 * Returns the column at the given x coordinate.
	 */
	public int toColumnIndex(int delta) {
		return sheetModel.findColumnAtPosition(delta);
	}

	/**
	 * Returns the row at the given y coordinate.
	 */
	public int toRowIndex(int delta) {
		return sheetModel.findRowAtPosition(delta);
	}

	public int columnStartPixel(int columnIndex) {
		return sheetModel.getColumnPosition(columnIndex);
	}

	public int rowStartPixel(int rowIndex) {
		return sheetModel.getRowPosition(rowIndex);
	}

	// support for merged cells

	private boolean hasMergedRegions(int sheetIndex) {
		return sheetModel.hasMergedRegions(sheetIndex);
	}

	@Deprecated
	public boolean isCellMerged(int row, int column) {
		return sheetModel.isMergedCellAt(row, column, sheetModel.getActiveSheetIndex());
	}

	public boolean hasMergedRange(a address) {
		return sheetModel.isMergedCellInSheet(address, address.c());
	}

	public boolean isCellInMerge(int row, int column) {
		return sheetModel.isMergedCellAt(row, column,
				sheetModel.getActiveSheetIndex());
	}

	public int getCellRowStart(int row, int column, int sheetIndex) {
		return sheetModel.getMergedTopRow(row, column, sheetIndex);
	}

	public int getCellColumnStart(int row, int column, int sheetIndex) {
		return sheetModel.getMergedLeftColumn(row, column, sheetIndex);
	}

	public int getCellRowEnd(int row, int column, int sheetIndex) {
		return sheetModel.getMergedLastRow(row, column, sheetIndex);
	}

	public int getCellColumnEnd(int row, int column, int sheetIndex) {
		return sheetModel.getMergedLastColumn(row, column, sheetIndex);
	}

	public int getRowAt(int row, int column) {
		return sheetModel.getMergedColumnSpan(row, column, sheetModel.getActiveSheetIndex());
	}

	public int getColumnAt(int row, int column) {
		return sheetModel.getMergedRowSpan(row, column, sheetModel.getActiveSheetIndex());
	}

	public PictureSlot getCellStyle(a location) {
		synchronized (formulaLock) {
			return formulaEditor.getSlot(location);
		}
	}

	/**
	 * Changes the cell value. Public only for test purpose!
	 * 
	 * @param cell
	 */
	public void setCellValue(a cell) {
		if (formulaEditor != null) {
			synchronized (formulaLock) {
				formulaEditor.markStale(cell);
			}
		}
	}

	public void cancelEdit() {
		if (formulaEditor != null) {
			synchronized (formulaLock) {
				formulaEditor.clearAll();
			}
		}
	}

	public QSCell2003 getCellAt(int row, int column) {
		return sheetModel.getCell(row, column, sheetModel.getActiveSheetIndex(), false);
	}

	public QSCell2003 getCell(a cell) {
		return sheetModel.getCell(cell, false);
	}

	/**
	 * Returns the bounds of a cell, or of its whole merged range when
	 * mergeAware is set, shifted by the given offsets.
	 */
	public Rect computeCellBounds(a cell, boolean mergeAware, int offsetX, int offsetY) {
		int row = cell.a();
		int column = cell.b();
		int left;
		int top;
		int right;
		int bottom;
		// In a merge, getRowAt() returns the column span and getColumnAt() the row span. Example:
		// a merge at column 2 spanning 3 columns has its right edge at getColumnX(5).
		if (mergeAware && hasMergedRange(cell)) {
			int firstRow = getCellRowStart(row, column, sheetModel.getActiveSheetIndex());
			int firstColumn = getCellColumnStart(firstRow, column, sheetModel.getActiveSheetIndex());
			left = columnStartPixel(firstColumn) - offsetX;
			top = rowStartPixel(firstRow) - offsetY;
			right = columnStartPixel(getRowAt(firstRow, firstColumn) + firstColumn) - offsetX;
			bottom = rowStartPixel(firstRow + getColumnAt(firstRow, firstColumn)) - offsetY;
		} else {
			// The right and bottom edges are the starts of the next column and row, so unlike
			// clampRowScroll() no pixel is subtracted.
			left = columnStartPixel(column) - offsetX;
			top = rowStartPixel(row) - offsetY;
			column++;
			right = columnStartPixel(column) - offsetX;
			row++;
			bottom = rowStartPixel(row) - offsetY;
		}
		return new Rect(left, top, right, bottom);
	}

	public Rect getVisibleCellBounds(a cell, boolean mergeAware) {
		return computeCellBounds(cell, mergeAware, scrollX, scrollY);
	}

	/**
	 * Same as computeCellBounds, but writes the result into the given rect.
	 */
	public void fillCellBounds(Rect rect, a cell, boolean mergeAware, int offsetX, int offsetY) {
		int row = cell.a();
		int column = cell.b();
		int left;
		int top;
		int right;
		int bottom;
		// The merge test uses the active sheet, but the lookups use cell.c(); writing into the
		// caller's rect avoids allocating one.
		if (mergeAware && isCellMerged(row, column)) {
			int firstRow = getCellRowStart(row, column, cell.c());
			int firstColumn = getCellColumnStart(firstRow, column, cell.c());
			left = columnStartPixel(firstColumn) - offsetX;
			top = rowStartPixel(firstRow) - offsetY;
			right = columnStartPixel(getRowAt(firstRow, firstColumn) + firstColumn) - offsetX;
			bottom = rowStartPixel(firstRow + getColumnAt(firstRow, firstColumn)) - offsetY;
		} else {
			left = columnStartPixel(column) - offsetX;
			top = rowStartPixel(row) - offsetY;
			column++;
			right = columnStartPixel(column) - offsetX;
			row++;
			bottom = rowStartPixel(row) - offsetY;
		}
		rect.left = left;
		rect.top = top;
		rect.right = right;
		rect.bottom = bottom;
	}

	public List<org.apache.poi.ssf.l> getPictures() {
		return sheetModel.getPictures();
	}

	public List<org.apache.poi.ssf.n> getShapes() {
		return sheetModel.getShapes();
	}

	public List<org.apache.poi.ssf.a.g> getCharts() {
		return sheetModel.getCharts();
	}

	public boolean isEditingDisabled() {
		return sheetModel == null || !sheetModel.isReady();
	}

	public SheetGridPainter getSheetUI() {
		return sheetSelection;
	}

	public void refreshAll() {
		refreshOnlyInternal();
		rowHeaderView.refreshRenderer();
		columnHeaderView.refreshRenderer();
	}

	public void refreshOnly() {
		refreshOnlyInternal();
	}

	public void refreshOnlyInternal() {
		synchronized (formulaLock) {
			formulaEditor.invalidateAll();
		}
	}

	public float getZoomScale() {
		return sheetModel.getZoomManager().getZoom();
	}

	public void closeSheetMenu() {
	}

	public SheetController getSheetController() {
		return sheetView;
	}

	/**
	 * Returns the event of the last touch down.
	 */
	public boolean isScrolled() {
		return scrolled;
	}

	public MotionEvent getTouchEvent() {
		return touchDownEvent;
	}

	/**
	 * Checks whether the given cell is in the visible area.
	 */
	@Override
	public boolean accepts(a location) {
		// Both ends are inclusive; a null location is never visible.
		return (location != null && location.a() >= firstVisibleRow
				&& location.a() <= lastVisibleRow
				&& location.b() >= firstVisibleColumn && location.b() <= lastVisibleColumn);
	}

	@Override
	public void onSelectionChanged() {
		if (sheetView != null && sheetView.getActivity() != null) {
			DeviceUtils.isPhone(sheetView.getActivity().getResources());
		}
		refreshSheetView();
	}

	public void addScrollListener(ScrollObserver listener) {
		scrollListeners.add(listener);
	}

	public OfficeActivity getActivity() {
		return quicksheet;
	}

	public void insertCacheEntries(int index) {
		if (formulaEditor != null) {
			synchronized (formulaLock) {
				formulaEditor.removeRow(index);
			}
		}
	}

	public void removeCacheEntries(int index) {
		if (formulaEditor != null) {
			synchronized (formulaLock) {
				formulaEditor.removeColumn(index);
			}
		}
	}

	/**
	 * Returns the column last saved by the key handling or by
	 * {@link #saveColumnAt(int)}.
	 */
	public int getSavedColumn() {
		return selectedColumn;
	}

	/**
	 * Returns the row last saved by the key handling or by
	 * {@link #saveRowAt(int)}.
	 */
	public int getSavedRow() {
		return selectedRow;
	}

	/**
	 * Remembers the column at the given x coordinate.
	 * 
	 * @param columnCoord
	 *            X coordinate
	 */
	public void saveColumnAt(int columnCoord) {
		selectedColumn = sheetModel.findColumnAtPosition(columnCoord);
	}

	/**
	 * Remembers the row at the given y coordinate.
	 * 
	 * @param rowCoord
	 *            Y coordinate
	 */
	public void saveRowAt(int rowCoord) {
		selectedRow = sheetModel.findRowAtPosition(rowCoord);
	}

	public void resetHeaderMode(int mode) {
	}

	public void clearListeners() {
		if (listeners != null) {
			for (@SuppressWarnings("unused")
			SheetEventListener listener : listeners) {
			}
		}
	}

	public a getAnchorCell(a cell) {
		return formulaEditor.findRangeOwner(cell);
	}

	public org.apache.poi.ss.util.b getCellPosition(a pointer) {
		return formulaEditor.findRange(pointer);
	}

	/**
	 * Clears all cell selections.
	 */
	public void clearSelection() {
		formulaEditor.clearRanges();
	}

	/** Sets the highlighted cells; null clears them and redraws every cell. */
	public void setCells(HashSet<c> cells) {
		applyFormulaSet(cells);
	}

	/** Cells are locked only on a locked sheet. */
	public boolean isCellLocked(a cell) {
		return quicksheet.isSheetLocked();
	}

	/** The model keeps the selection type and range an action leaves behind. */
	public SheetController2 getRestoreState() {
		return sheetModel;
	}

	public void recalculate() {
		sheetModel.recalculateAll();
	}

	public void moveCursorTo(int row, int column) {
		selectCellAndScroll(row, column);
	}

	public void refresh() {
		refreshSheetView();
	}

	public void updateView() {
		refreshSheetView();
	}

	public void flushUpdates() {
		refreshSheetView();
	}

	public void endBatchUpdate() {
		refreshSheetView();
	}

	public void refreshColumn(int column) {
		refreshOnly();
	}

	/** A changed cell gets its picture drawn again. */
	public void invalidate(a cell) {
		setCellValue(cell);
	}

	public void markModified(a cell) {
		setCellValue(cell);
	}

	public void clearCell(a cell) {
		setCellValue(cell);
	}

	public void onRowResized(int row) {
		updateScrollAndView();
	}

	public void onColumnResized(int column) {
		updateScrollAndView();
	}

	public boolean containsCell(a cell) {
		return accepts(cell);
	}

	public QSCell2003 getCellModel(a cell) {
		return getCell(cell);
	}

	public QSCell2003 getSheetCell(int row, int column) {
		return getCellAt(row, column);
	}

	/** A cell that belongs to a merged range or holds a chart stops text overflowing into it. */
	public boolean isCellBlocked(a cell) {
		return hasMergedRange(cell) || hasObjectAt(cell.a(), cell.b());
	}

	public void fillCellRect(Rect rect, a cell, boolean mergeAware, int offsetX, int offsetY) {
		fillCellBounds(rect, cell, mergeAware, offsetX, offsetY);
	}

	public Quicksheet getQuicksheet() {
		return quicksheet;
	}

	public SheetController getSheetView() {
		return sheetView;
	}

	public SheetController getSpreadsheet() {
		return sheetView;
	}

	public SheetGridPainter getGridDrawer() {
		return sheetSelection;
	}

	public android.os.Handler getUiHandler() {
		return uiHandler;
	}

	public int getOffsetX() {
		return scrollX;
	}

	public int getOffsetY() {
		return scrollY;
	}

	public float getZoom() {
		return getZoomScale();
	}

	public int getViewWidth() {
		return getViewportWidth();
	}

	public int getViewHeight() {
		return getViewportHeight();
	}

	public int getFirstVisibleColumn() {
		return firstVisibleColumn;
	}

	public int getFirstVisibleRow() {
		return firstVisibleRow;
	}

	public void setSavedColumn(int column) {
		selectedColumn = column;
	}

	public void setSavedRow(int row) {
		selectedRow = row;
	}

	/** The chart layer draws the pictures, then the shapes, then the charts of the sheet. */
	public List<org.apache.poi.ssf.l> getPictureList() {
		return getPictures();
	}

	public List<org.apache.poi.ssf.n> getShapeList() {
		return getShapes();
	}

	public List<org.apache.poi.ssf.a.g> getDrawingList() {
		return getCharts();
	}

	public void requestGridFocus() {
		sheetView.requestSheetFocus();
	}

	public void setSelectionMode(int mode) {
		sheetModel.setSelectionType(mode);
	}

	public void updateSelection() {
		refreshSheetView();
	}

	/**
	 * Empties the cells of the selection that hold content, each through an undoable content
	 * change. Rows and columns past the used part of the sheet hold nothing and are skipped.
	 */
	private void clearSelectedCells() {
		final org.apache.poi.ss.util.b range = sheetModel.getSelection();
		final int lastRow = Math.min(range.f(), sheetModel.getRowCount() - 1);
		final int lastColumn = Math.min(range.i(), sheetModel.getColumnCount() - 1);
		for (int row = range.d(); row <= lastRow; row++) {
			for (int column = range.e(); column <= lastColumn; column++) {
				final QSCell2003 cell = sheetModel.getCell(row, column);
				if (cell != null && cell.getCell() != null) {
					insertFormulaAt(row, column, "");
				}
			}
		}
		refreshSheetView();
	}

	public void moveToNextPage() {
		int nextRow = findNextNonHiddenRow(1);
		if (nextRow < SpreadSheetFormat.a().e()) {
			sheetModel.selectCell(nextRow, sheetModel.getSelectedColumn());
		}
	}


	/** The sheet follows the keyboard through its layout, so it takes no result from the IME. */
	public android.os.ResultReceiver getResultReceiver() {
		return null;
	}
}
