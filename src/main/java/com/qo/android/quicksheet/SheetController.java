/*
 * Connects a spreadsheet grid view to its input controller (sheetNavigator), its row and column
 * header handlers, three selection touch handlers, freeze panes, the inline cell editor and the
 * drawing editor, and registers itself and several of them as document listeners. Touch events
 * enter through onTouch or handleTouch and go to dispatchTouch. There, a TouchDirector and the
 * header hit tests send each gesture to the column header, the row header or the cell grid, with
 * coordinates shifted by the header sizes. setEditMode swaps which selection handler is activeMode
 * and which objects listen to the document; activeMode is shared by touch routing, the visibility
 * checks and scrolling. Redraws and other view work are posted to the activity's UI thread through
 * runOnUi.
 */
package com.qo.android.quicksheet;

import org.apache.poi.ssf.util.ValueFormatter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Message;
import android.support.v4.content.g;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.MetricAffectingSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.apps.docs.lormelio.actions.SaveAction;
import com.google.android.apps.docs.lormelio.actions.SaveAsAction;
import com.qo.android.quickcommon.InputMethodUtils;
import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quickcommon.dialogs.ReplacePanel;
import com.qo.android.quickcommon.search.SearchReplaceListener;
import com.qo.android.quickcommon.ui.ButtonsFloatingToolbar;
import com.qo.android.quickcommon.undoredo.UndoRedoEvent;
import com.qo.android.quickcommon.undoredo.UndoRedoListener;
import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quickcommon.zoom.ZoomButtonController;
import com.qo.android.quicksheet.actions.ActionsFactory;
import com.qo.android.quicksheet.actions.ChartAction;
import com.qo.android.quicksheet.chart.ChartUpdateListener;
import com.qo.android.quicksheet.copypaste.ContextToolbarController;
import com.qo.android.quicksheet.copypaste.CopyPasteManager;
import com.qo.android.quicksheet.dialogs.DateTimePickers;
import com.qo.android.quicksheet.dialogs.borders.BorderEditor;
import com.qo.android.quicksheet.dialogs.fxbuilder.FormulaBuilderListener;
import com.qo.android.quicksheet.dialogs.menu.LinkMenuDialog;
import com.qo.android.quicksheet.drawing.controller.DrawingController;
import com.qo.android.quicksheet.drawing.ui.QSDrawingEditorLayout;
import com.qo.android.quicksheet.formula.FormulaValidator;
import com.qo.android.quicksheet.freezepane.controller.FreezePaneController;
import com.qo.android.quicksheet.freezepane.ui.FreezePaneLayout;
import com.qo.android.quicksheet.listeners.CellEditListener;
import com.qo.android.quicksheet.listeners.SheetEventListener;
import com.qo.android.quicksheet.search.CellSearcher;
import com.qo.android.quicksheet.search.SearchListener;
import com.qo.android.quicksheet.search.SearchResultListener;
import com.qo.android.quicksheet.autofill2.AutofillSelection;
import com.qo.android.quicksheet.dragpoint.SelectionDragController;
import com.qo.android.quicksheet.dragpoint.SelectionTouchHandler;
import com.qo.android.quicksheet.utils.CellNumberFormat;
import com.qo.android.utils.FeatureHelper;
import com.qo.logger.Logger2;
import com.lormelio.android.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Timer;

/**
 * Many of the listener callbacks below only forward to sheetNavigator, call refreshSheet or call
 * invalidate; the touch, key, tap and edit-mode methods hold the logic.
 */
public final class SheetController implements g, View.OnKeyListener, View.OnLongClickListener, View.OnTouchListener, UndoRedoListener,
		OnIndexChangedListener, OnDismissListener, OnUpdateListener, OnDataChangedListener, ChartUpdateListener,
		SearchResultListener, SearchListener, FormulaBuilderListener, SheetEventListener,
		CellEditListener, SelectionListener, SheetEditorController, com.qo.android.quicksheet.listeners.StringSelectionListener,
		com.qo.android.quicksheet.listeners.UpdateListener {
	/**
	 * Set only through setZoomController. dispatchTouch, showCellEditor and onZoom (when editing
	 * is enabled) use it without a null check, so it must be set before the first grid touch or
	 * inline edit.
	 */
	ZoomButtonController zoomController;
	protected SheetController2 document;
	ChartAction chartAction;
	public Quicksheet activity;
	/**
	 * Set to true by onZoom; nothing in this class sets it back to false.
	 */
	public boolean zooming = false;
	protected SheetInputController sheetNavigator;
	QSSheetGridView sheetView;
	protected HeaderControl rowHeader;
	protected HeaderControl columnHeader;
	private GestureHandler gestureDetector;
	/**
	 * Set when onLongClick accepts a press and cleared on every ACTION_UP. While set, it stops the
	 * delayed tap timer on that up and lets isLongPressedInSelection return true.
	 */
	private boolean longClickArmed = false;
	/**
	 * Set by handleCellTap and cleared at the end of each gesture in dispatchTouch.
	 */
	private boolean cellPressed = false;
	/**
	 * Formula reference mode. It changes only through setEditMode, which also swaps activeMode and
	 * the document listeners.
	 */
	private boolean inEditMode = false;
	private SelectionTouchHandler normalMode;
	/**
	 * The handler that becomes activeMode while inEditMode is true; it receives overlayListener
	 * when edit mode starts.
	 */
	protected AutofillSelection drawingMode;
	/**
	 * Registered with the CopyPasteManager singleton in the constructor and cleared by
	 * clearSecondaryMode; it is never made activeMode.
	 */
	private SelectionDragController secondaryMode;
	/**
	 * Either normalMode or drawingMode. Grid touches, selection rectangles and scroll offsets for
	 * the visibility checks all come from it.
	 */
	private SelectionTouchHandler activeMode;
	@Deprecated
	private CellSearcher panelHelper;
	/**
	 * Looked up in the activity layout and may be null; hidePanels checks for that.
	 */
	private ButtonsFloatingToolbar floatingToolbar;
	/**
	 * Created only when the editor feature is enabled, so it stays null otherwise; most uses check
	 * for null first.
	 */
	private ContextToolbarController copyPasteController;
	/**
	 * Always created in the constructor from the layout's freeze pane view.
	 */
	private FreezePaneController freezePaneController;
	/** Inline cell editor */
	protected InlineEditor cellEditor;
	/**
	 * Created only when the editor feature is enabled; every use here checks for null.
	 */
	private DrawingController drawingLayer;
	/**
	 * Created by attachCursorListener and added to both the input field's edit view and the inline
	 * editor's edit view.
	 */
	private InlineTextWatcher cursorListener;

	/**
	 * Holds the undo/redo container added in the constructor.
	 */
	private LinkedList<RowColumnActionsListener> actionListeners;
	/**
	 * Built lazily by onLongClick and rebuilt on each accepted long press; null until the first
	 * one.
	 */
	private LinkMenuDialog contextMenu;
	/**
	 * At most one pending tap timer: each qualifying ACTION_UP, and each handleCellTap, cancels
	 * the previous one.
	 */
	private Timer touchTimer;
	/**
	 * Becomes true only when an ACTION_MOVE hides a showing context toolbar; the next ACTION_UP
	 * may show the toolbar again and resets the flag.
	 */
	private boolean dragging = false;
	/** Touch-down position; with the largest movement since, it tells a long click from a drag. */
	private float downX;
	private float downY;

	/**
	 * Stays null until setOverlayListener is called; it is handed to drawingMode each time edit
	 * mode is entered.
	 */
	private FormulaInserter overlayListener = null;

	/**
	 * Largest absolute distance from downX and downY reached during the current gesture, reset on
	 * ACTION_DOWN. onLongClick only opens a menu when both are under 10 px.
	 */
	private float maxDeltaX;
	private float maxDeltaY;
	/**
	 * Controls that are reset together through {@link #resetListeners(SheetController)}.
	 */
	final List<Resettable> listeners = new ArrayList<Resettable>();
	/**
	 * Records the event seen by a top-level dispatch, so that a later dispatch with splitTouch
	 * false can check it and work on a copy.
	 */
	private final FreezePaneTouchTracker touchTracker;
	/**
	 * Keeps the gesture's target across events once it is recorded, so a drag that leaves a header
	 * keeps going to that header.
	 */
	private final TouchDirector touchDirector = new TouchDirector();
	/**
	 * @deprecated
	 */
	@Deprecated
	private SearchReplaceListener searchHelper;
	/**
	 * Down time of the last BACK press that onKey consumed, so the matching ACTION_UP (same down
	 * time) is consumed as well.
	 */
	private long lastKeyDownTime = -1;

	/**
	 * Calls onReset on each registered Resettable in insertion order and skips null entries.
	 */
	static void resetListeners(SheetController controller) {
		for (Resettable resettable : controller.listeners) {
			if (resettable != null) {
				resettable.onReset();
			}
		}
	}

	/**
	 * The order matters: bindSheetView fills sheetView before it is configured, sheetNavigator
	 * must exist before the headers and selection handlers that take it, and the headers must
	 * exist before they are given to the navigator.
	 */
	public SheetController(OfficeActivity act, SheetController2 doc, SaveAction saveAction, SaveAsAction saveAsAction) {
		touchTracker = new FreezePaneTouchTracker(this);
		document = doc;
		activity = (Quicksheet) act;
		bindSheetView(act);
		sheetView.setVisibility(View.INVISIBLE);
		sheetView.setController(this);
		sheetView.setDismissListener(this);
		sheetView.addIndexListener(this);
		// GestureHandler gets the first look at grid touches in dispatchTouch; when it consumes
		// one, dispatch returns at once.
		GestureDelegate delegate = new GestureDelegate(this);
		gestureDetector = new GestureHandler(act, delegate);

		sheetNavigator = new SheetInputController(this, act, document, saveAction, saveAsAction);
		sheetView.getDashedGridPainter().setSheetModel(sheetNavigator);
		rowHeader = new SheetTouchHandler(activity, this);
		columnHeader = new ColumnResizeHandler(activity, this);
		normalMode = new SelectionTouchHandler(sheetNavigator, act);
		drawingMode = new AutofillSelection(sheetNavigator, act);
		secondaryMode = new SelectionDragController(sheetNavigator, act);
		activeMode = normalMode;
		// normalMode and drawingMode report their input to the navigator; secondaryMode is not
		// given an input listener here.
		normalMode.setInputListener(sheetNavigator);
		drawingMode.setInputListener(sheetNavigator);

		sheetNavigator.setColumnHeader(columnHeader);
		sheetNavigator.setRowHeader(rowHeader);
		sheetView.addUpdateListener(this);

		// The searcher works on the navigator and reports back to this controller, which
		// implements the search listener interfaces.
		panelHelper = new CellSearcher(sheetNavigator);
		panelHelper.setListener(this);

		floatingToolbar = (ButtonsFloatingToolbar) activity.findViewById(R.id.floating_toolbar);
		if (floatingToolbar != null) {
		}
		// The copy and paste toolbar controller exists only in editor builds and, when present,
		// gets document events alongside this controller.
		if (FeatureHelper.isEditorEnabled()) {
			copyPasteController = new ContextToolbarController(activity, floatingToolbar, document, this);
			document.addListener(copyPasteController);
		}
		document.addListener(this);
		CopyPasteManager.getInstance().addListener(secondaryMode);

		FreezePaneLayout freezePaneLayout = (FreezePaneLayout) act.findViewById(R.id.freezePaneLayout);
		freezePaneController = new FreezePaneController(freezePaneLayout, document, this);
		// At this point activeMode is normalMode, so only normalMode receives the freeze pane
		// controller here.
		activeMode.setFreezePaneController(freezePaneController);
		// The freeze pane controller hears tab, border, style and content changes so the frozen
		// panes can follow the document.
		document.addTabChangeListener(freezePaneController);
		document.addCellBordersListener(freezePaneController);
		document.addCellStylesListener(freezePaneController);
		document.addContentChangeListener(freezePaneController);

		cellEditor = new InlineEditor(activity, this);

		// The drawing editor hears document selection changes and navigator scrolls; its touch
		// listeners are added later by initDrawingController.
		if (FeatureHelper.isEditorEnabled()) {
			QSDrawingEditorLayout drawingEditor = (QSDrawingEditorLayout) act.findViewById(R.id.drawingEditor);
			drawingLayer = new DrawingController(drawingEditor, this);
			drawingEditor.setListener(drawingLayer);
			document.addListener((SelectionListener) drawingLayer);
			sheetNavigator.addScrollListener(drawingLayer);
		}

		// actionListeners has no initializer, so this always creates the list before the container
		// is added.
		UndoRedoContainer container = UndoRedoContainer.getInstance();
		if (actionListeners == null) {
			actionListeners = new LinkedList<RowColumnActionsListener>();
		}
		actionListeners.add((RowColumnActionsListener) container);

		// ActionsFactory is a process-wide singleton, so onResume points it at this activity,
		// document and controller again.
		ActionsFactory.getInstance().setQuicksheet(activity);
		ActionsFactory.getInstance().setSelection(document);
		ActionsFactory.getInstance().setSheetController(this);
		if (sheetView != null) {
			// The chart layer draws the pictures and shapes of the sheet the navigator shows.
			sheetView.getChartLayerDrawer().setSheet(sheetNavigator);
			sheetView.getChartLayerDrawer().setZoom(document.getZoomManager());
		}
		contextMenu = null;
	}

	/**
	 * The chart action is kept here for setActiveChartType and also handed to the navigator.
	 */
	public final void setChartAction(ChartAction chtAction) {
		chartAction = chtAction;
		sheetNavigator.setChartAction(chtAction);
	}

	/**
	 * Points the shared ActionsFactory back at this controller's activity, document and
	 * controller.
	 */
	public final void onResume() {
		ActionsFactory.getInstance().setQuicksheet(activity);
		ActionsFactory.getInstance().setSelection(document);
		ActionsFactory.getInstance().setSheetController(this);
	}

	public final FreezePaneController getFreezePaneController() {
		return freezePaneController;
	}

	/**
	 * Must follow construction. Does nothing when the editor is off. Both modes are registered, so
	 * whichever is active hears of drawing touches.
	 */
	public final void initDrawingController() {
		if (FeatureHelper.isEditorEnabled()) {
			drawingLayer.addTouchListener(normalMode);
			drawingLayer.addTouchListener(drawingMode);
		}
	}

	@Override
	public final void hidePanels() {
		if (floatingToolbar != null) {
			floatingToolbar.hide();
		}
		activity.hideDragToolboxAndKeyboard();
		if (inEditMode) {
			activity.commitInput();
		}
	}

	/**
	 * Returns true if we are not in Edit (in cell) mode, or if we are and the formula is valid.
	 */
	public final boolean canLeaveEditMode() {
		if (!inEditMode) {
			return true;
		}
		// The formula bar text, not the inline editor text, is validated against the whole
		// workbook.
		return FormulaValidator.validate(activity.getFormulaBar().getEditView().getText().toString(), document.getWorkbook()).isValid();
	}

	/**
	 * Every focus direction points back at the grid itself, so directional focus moves stay on the
	 * sheet.
	 */
	private void bindSheetView(OfficeActivity act) {
		sheetView = (QSSheetGridView) act.findViewById(R.id.sheet);
		sheetView.setNextFocusDownId(R.id.sheet);
		sheetView.setNextFocusUpId(R.id.sheet);
		sheetView.setNextFocusLeftId(R.id.sheet);
		sheetView.setNextFocusRightId(R.id.sheet);
		sheetView.setFocusableInTouchMode(true);
		sheetView.requestFocus();
	}

	/**
	 * Must run after sheetNavigator.inputField exists. One watcher built from both editors is
	 * added to both edit views.
	 */
	public final void attachCursorListener() {
		cursorListener = new InlineTextWatcher(sheetNavigator.inputField, cellEditor);
		sheetNavigator.inputField.getEditView().addListener(cursorListener);
		cellEditor.getEditView().addListener(cursorListener);
	}

	/**
	 * Returns true when any part of the selection overlaps the viewport, after frozen rows and
	 * columns are taken into account. A selection inside the frozen columns is measured against
	 * the scroll offset of the last frozen column with a window left of 0. Otherwise the window's
	 * left is the frozen column count; with 2 frozen columns it is 2.
	 */
	public final boolean isSelectionVisible() {
		int top = 0;
		int scrollX = sheetNavigator.getScrollX();
		int scrollY = sheetNavigator.getScrollY();
		int left;
		if (freezePaneController != null) {
			if (document.isColumnFrozen(document.getSelectedColumn())) {
				scrollX = freezePaneController.getColumnOffset(freezePaneController.getFrozenColumnCount() - 1);
				left = 0;
			} else {
				left = freezePaneController.getFrozenColumnCount();
			}
		} else {
			left = 0;
		}
		// The same choice for rows: frozen selected rows use the last frozen row's offset, other
		// rows move the window top to the frozen row count.
		if (freezePaneController != null) {
			if (document.isRowFrozen(document.getSelectedRow())) {
				scrollY = freezePaneController.getRowOffset(freezePaneController.getFrozenRowCount() - 1);
			} else {
				top = freezePaneController.getFrozenRowCount();
			}
		}

		Rect s = activeMode.getSelectionRect();
		s.offset(-scrollX, -scrollY);
		Rect window = new Rect(left, top, sheetNavigator.getViewportWidth(), sheetNavigator.getViewportHeight());

		// Rect.intersect returns true for any overlap, so a partly visible selection counts as
		// visible.
		return window.intersect(s);
	}

	/**
	 * Always checks for partial visibility on both axes, so it returns true whenever any part of
	 * the selection overlaps the viewport.
	 */
	public final boolean isSelectionInView(boolean horizontal) {
		return checkSelectionInView(true, true, true);
	}

	/**
	 * Compares the selection, shifted by activeMode's scroll, with a viewport rectangle starting
	 * at 0,0; frozen panes are not considered. When vertical is false, the selection takes the
	 * window's left and right edges, so only the vertical extent decides. partialVisible picks
	 * overlap over full containment.
	 */
	private boolean checkSelectionInView(boolean partialVisible, boolean vertical, boolean horizontal) {
		int offsetX = activeMode.getScrollX();
		int offsetY = activeMode.getScrollY();
		Rect s = activeMode.getSelectionRect();
		s.offset(-offsetX, -offsetY);
		Rect window = new Rect(0, 0, sheetNavigator.getViewportWidth(), sheetNavigator.getViewportHeight());

		if (!vertical) {
			s.left = window.left;
			s.right = window.right;
		}

		return partialVisible ? window.intersect(s) : window.contains(s);
	}

	public final boolean isDragging() {
		return dragging;
	}

	/**
	 * Whenever controls notice touch events this does all the routing to everybody
	 */
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (activeMode != null) {
			activeMode.setActive(true);
		}
		return dispatchTouch(view, event, sheetNavigator.getScrollX(), sheetNavigator.getScrollY(), true);
	}

	/**
	 * Same as onTouch but with the caller's scroll offsets, and without marking the active handler
	 * active.
	 */
	public final boolean handleTouch(View view, MotionEvent event, int scrollX, int scrollY) {
		return dispatchTouch(view, event, scrollX, scrollY, true);
	}

	/**
	 * With splitTouch true the event is recorded in touchTracker as a fresh top-level touch. With
	 * false the call goes on only if the tracker holds this same event, and it then works on the
	 * tracker's copy, so the offsets below do not change the caller's event.
	 */
	public final boolean dispatchTouch(View view, MotionEvent event, int scrollX, int scrollY, boolean splitTouch) {

		boolean handled = false;

		if (splitTouch) {
			touchTracker.start(view, event, scrollX, scrollY);
		} else {
			if (!touchTracker.isSameEvent(event)) {
				return handled;
			}
			event = touchTracker.copyLastEvent();
		}

		TouchDirector.Target newTarget = TouchDirector.Target.DEFAULT;

		// While a formula is edited, pointing mode is turned off when isIncompleteFormula reports
		// the editor text as incomplete and on otherwise.
		if (cellEditor.isFormulaEditing()) {
			com.qo.android.quicksheet.utils.FormulaValidator formulaDetector = new com.qo.android.quicksheet.utils.FormulaValidator(activity);
			if (formulaDetector.isIncompleteFormula(cellEditor.getText())) {
				cellEditor.setPointingMode(false);
			} else {
				cellEditor.setPointingMode(true);
			}
		}

		// Only top-level dispatches advance the TouchDirector, so a second dispatch of the same
		// event does not change its state.
		if (splitTouch) {
			touchDirector.onTouchEvent(event);
		}

		// When the editor does not accept touches, none of the routing runs; only the trailing
		// edit-view block can still mark the event handled.
		if (cellEditor.isTouchEnabled()) {

			TouchDirector.Target direction;
			// While the director is idle, the target comes from where the pointer is, or from a
			// header that is already dragging. It is stored only when isRecord() is true;
			// otherwise the stored target is used.
			if (touchDirector.getTarget().isIdle()) {
				float x = event.getX();
				float y = event.getY();

				if (isInColumnHeader(x, y) || columnHeader.isDragging()) {
					direction = TouchDirector.Target.TO_COLUMN_HEADER;
				} else if (isInRowHeader(x, y) || rowHeader.isDragging()) {
					direction = TouchDirector.Target.TO_ROW_HEADER;
				} else {
					direction = TouchDirector.Target.TO_CELL_GRID;
				}
				if (touchDirector.getTarget().isRecord()) {
					touchDirector.setTarget(direction);
				}
			} else {
				direction = touchDirector.getTarget();
			}

			// Only events bound for the cell grid are recorded by the tracker.
			if (direction == TouchDirector.Target.TO_CELL_GRID) {
				touchTracker.onTouch(event);
			}

			float x = event.getX();
			float y = event.getY();

			// Each ACTION_DOWN sets a new reference point. Down at (100,200), a move to (106,190)
			// and an up at (101,201) leave maxDeltaX 6 and maxDeltaY 10, so a long click then
			// opens no menu because 10 is not under 10.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				downX = event.getX();
				downY = event.getY();
				maxDeltaX = maxDeltaY = 0;
			}

			if (maxDeltaX < Math.abs(x - downX)) {
				maxDeltaX = Math.abs(x - downX);

			}
			if (maxDeltaY < Math.abs(y - downY)) {
				maxDeltaY = Math.abs(y - downY);
			}
			// The target is worked out again with the same rule, and newTarget picks the branch
			// below.
			if (touchDirector.getTarget().isIdle()) {
				if (isInColumnHeader(x, y) || columnHeader.isDragging()) {
					newTarget = TouchDirector.Target.TO_COLUMN_HEADER;
				} else if (isInRowHeader(x, y) || rowHeader.isDragging()) {
					newTarget = TouchDirector.Target.TO_ROW_HEADER;
				} else {
					newTarget = TouchDirector.Target.TO_CELL_GRID;
				}
				if (touchDirector.getTarget().isRecord()) {
					touchDirector.setTarget(newTarget);
				}
			} else {
				newTarget = touchDirector.getTarget();
			}
			if (newTarget == TouchDirector.Target.TO_COLUMN_HEADER) {
				// Column header touches are ignored while a search bar is active and the replace
				// panel is closed. The replace panel is expected in the layout, since it is used
				// without a null check.
				ReplacePanel replacePanel = (ReplacePanel) activity.findViewById(R.id.replacePanel);
				boolean isReplaceVisible = replacePanel.isOpen();
				boolean skipColumnHeaderEvent = com.qo.android.quicksheet.search.SearchBarRegistry.isActive() && !isReplaceVisible;
				if (!skipColumnHeaderEvent) {
					// The event is shifted left by the row header width so the column header gets
					// x measured from its own left edge.
					event.offsetLocation(-rowHeader.getHeaderWidth(), 0);
					// A header touch during an incomplete formula switches to reference mode, and
					// the header then treats the touch as a reference pick instead of a header
					// selection.
					if (isFormulaInput()) {
						setEditMode(true);
					}
					if (!cellEditor.isFormulaEditing()) {
						columnHeader.onTouch(event, scrollX, scrollY);
					} else {
						columnHeader.onReferenceTouch(event, scrollX, scrollY, true);
					}
				}
			} else if (newTarget == TouchDirector.Target.TO_ROW_HEADER) {
				// The event is shifted up by the column header height so the row header gets y
				// measured from its own top edge.
				event.offsetLocation(0, -columnHeader.getHeaderHeight());
				if (isFormulaInput()) {
					setEditMode(true);
				}
				if (!cellEditor.isFormulaEditing()) {
					rowHeader.onTouch(event, scrollX, scrollY);
				} else {
					rowHeader.onReferenceTouch(event, scrollX, scrollY, true);
				}
			} else if (newTarget == TouchDirector.Target.TO_CELL_GRID) {
				// A gesture the gesture handler consumes returns true at once, which also skips
				// the edit-view block and dispatchPending below.
				if (gestureDetector.handleTouch(event, scrollX, scrollY)) {
					return true;
				}
				// From here on the coordinates are relative to the cell area, for the grid view,
				// the zoom controller and the selection handlers.
				event.offsetLocation(-rowHeader.getHeaderWidth(), -columnHeader.getHeaderHeight());
				// request focus on sheet view
				sheetView.requestFocus();

				// A blocked sheet (no navigator, editing disabled or loading) drops the event, and
				// so does an ACTION_DOWN that carries edge flags.
				if (isTouchBlocked() || (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0)) {
					return handled;
				}

				// handled reflects the grid view's own answer, unless the edit-view block below
				// forces it to true.
				handled = sheetView.onTouchEvent(event);
				zoomController.onTouch(event);

				boolean cellHandle = false;
				// Selection handles are checked only while the inline editor is hidden. Adding the
				// scroll turns view coordinates into sheet coordinates: a touch at (30,40) with
				// scroll (200,500) tests (230,540) against handles and the selection rectangle.
				if (!cellEditor.getEditView().isShown()) {
					float targetX = event.getX() + scrollX;
					float targetY = event.getY() + scrollY;
					cellHandle = activeMode.hitsHandle(targetX, targetY, scrollX, scrollY)
							|| activeMode.getSelectionRect().contains((int) targetX, (int) targetY) || activeMode.isDragging();
					if (cellHandle) {
						// Pressing on the selection hides a showing context toolbar.
						if (event.getAction() == MotionEvent.ACTION_DOWN && copyPasteController != null && copyPasteController.isShowing()) {
							copyPasteController.hide();
						}
						activeMode.onTouch(event, scrollX, scrollY);
					}
				}
				// While the active handler is dragging, only ACTION_DOWN events reach the
				// navigator.
				if (!activeMode.isDragging() || event.getAction() == MotionEvent.ACTION_DOWN) {
					sheetNavigator.onTouchEvent(event, scrollX, scrollY);
				}

			}
			// Any move, on any target, hides a showing context toolbar and marks the gesture as
			// dragging.
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				if (copyPasteController != null && copyPasteController.isShowing()) {
					copyPasteController.hide();
					dragging = true;
				}
			}

			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (dragging) {
					// After a drag the toolbar comes back only when the selection is still
					// visible, no context menu is showing, the toolbar controller exists and
					// nothing is loading.
					if (isSelectionVisible() && !(contextMenu != null && contextMenu.isShowing()) && copyPasteController != null && !activity.isLoading()) {
						copyPasteController.show();
					}
					dragging = false;
				}
				int oldColumn = sheetNavigator.getSavedColumn();
				int oldRow = sheetNavigator.getSavedRow();

				// A tap that ends on the saved cell, with no scroll, no reference mode, no long
				// click and no formula editing, starts a timer that runs DelayedPostTimerTask
				// after 500 ms. The period of Long.MAX_VALUE means it never repeats in practice.
				// Any earlier timer is cancelled first.
				if (sheetNavigator.getSelectedColumn() == oldColumn && sheetNavigator.getSelectedRow() == oldRow
						&& !sheetNavigator.isScrolled() && !inEditMode && !longClickArmed && !cellEditor.isFormulaEditing()) {
					if (touchTimer != null) {
						touchTimer.cancel();
						touchTimer.purge();
					}
					touchTimer = new Timer();
					touchTimer.schedule(new DelayedPostTimerTask(this), 500, Long.MAX_VALUE);
				}
				// These flags are cleared at the end of every gesture, whichever target it went
				// to.
				longClickArmed = false;
				cellPressed = false;
			}
		}

		// While the inline editor is shown, its cursor is put back at the editor's cursor position
		// after every touch and the event always counts as handled.
		if (cellEditor.getEditView().isShown()) {
			cellEditor.getEditView().setSelection(cellEditor.getCursorPosition());
			invalidate();
			handled = true;
		}

		// Work the tracker queued for this event is run only for grid touches.
		if (newTarget == TouchDirector.Target.TO_CELL_GRID) {
			touchTracker.dispatchPending();
		}

		return handled;
	}

	/**
	 * True only while a formula is edited and the formula bar content counts as incomplete, which
	 * is when header touches should insert references.
	 */
	private boolean isFormulaInput() {
		if (!cellEditor.isFormulaEditing()) {
			return false;
		}

		com.qo.android.quicksheet.utils.FormulaValidator formulaDetector = new com.qo.android.quicksheet.utils.FormulaValidator(activity);
		return formulaDetector.isIncompleteFormula(activity.getFormulaBar().getContentText());
	}

	@Override
	public final boolean onLongClick(View arg0) {
		boolean consumed = false;
		if (!FeatureHelper.isLongPressDisabled(activity.getResources()) && !!com.qo.android.utils.ScreenSizeUtils.isEditingEnabled() && !cellEditor.getEditView().isShown()
				&& (sheetNavigator.inputField == null || !sheetNavigator.inputField.isEditing()) && !com.qo.android.quicksheet.search.SearchBarRegistry.isActive() && !inEditMode
				&& !activeMode.isDragging()) {

			longClickArmed = true;

			// The menu is considered only for a press inside the cell grid (checked at the down
			// point), with no header drag and under 10 px of movement on each axis.
			if (!isInColumnHeader(downX, downY) && !columnHeader.isDragging() && !isInRowHeader(downX, downY) && !rowHeader.isDragging()
					&& maxDeltaX < 10 && maxDeltaY < 10) {

				// A menu is shown only for single-finger presses, checked in both the navigator's
				// event and the activity's multitouch detector when one exists.
				MotionEvent currentEvent = sheetNavigator.getTouchEvent();
				boolean singleTouch = currentEvent == null || currentEvent.getPointerCount() < 2;
				boolean showMenu;
				if (activity.multiTouch != null) {
					MotionEvent detectorEvent = activity.multiTouch.getLastEvent();
					showMenu = singleTouch && (detectorEvent == null || detectorEvent.getPointerCount() < 2);
				} else {
					showMenu = singleTouch;
				}

				// With selection type 0 and the grid not rendering, the selection moves to the
				// pressed cell; the scroll offsets turn view coordinates into sheet positions.
				if (showMenu && currentEvent != null && !isGridBusy() && document.getSelectionType() == 0) {
					int clickedRow = document.findRowAtPosition((int) (currentEvent.getY() + sheetNavigator.getScrollY()));
					int clickedCol = document.findColumnAtPosition((int) (currentEvent.getX() + sheetNavigator.getScrollX()));

					document.setSelectionRow(clickedRow);
					document.setSelectionColumn(clickedCol);
				}

				// A showing menu is dismissed and a new dialog is built, so the menu always
				// reflects the current selection.
				if (contextMenu != null && contextMenu.isShowing()) {
					contextMenu.dismiss();
					contextMenu = null;
				}

				if (contextMenu == null) {
					contextMenu = new LinkMenuDialog(activity, document, this);
				}

				if (showMenu) {
					// Outside editor builds the menu opens only when the selection's hyperlink
					// counts as editable.
					if (FeatureHelper.isEditorEnabled() || LinkMenuDialog.hasEditableLink(this, LinkMenuDialog.getHyperlink(document))) {
						contextMenu.show();
					}
				}
			}
			consumed = true;
		}

		return consumed;

	}

	/**
	 * Returns false only when editing is disabled or the instance is inactive; every other path,
	 * including the early returns, reports the tap as handled.
	 */
	public final boolean handleCellTap(int scrollX, int scrollY) {
		if (!com.qo.android.utils.ScreenSizeUtils.isEditingEnabled() || !PInstanceHolder.instance.isActive()) {
			return false;
		}
		// Do nothing if there is no file open.
		if (document == null || sheetNavigator == null || sheetNavigator.getTouchEvent() == null) {
			return true;
		}

		cellPressed = true;
		int clickedRow = document.findRowAtPosition((int) (sheetNavigator.getTouchEvent().getY() + scrollY));
		int clickedCol = document.findColumnAtPosition((int) (sheetNavigator.getTouchEvent().getX() + scrollX));

		// A tap on a cell holding an object opens nothing.
		if (sheetNavigator.hasObjectAt(clickedRow, clickedCol)) {
			return true;
		}
		if (touchTimer != null) {
			touchTimer.cancel();
			touchTimer.purge();
		}

		// ONLY show if NOT currently editing
		InputMethodUtils.getInstance();
		if (InputMethodUtils.isKeyboardActive(cellEditor.getEditView())) {
			return true;
		}

		// A sentinel built with the deprecated Date constructor, which counts years from 1900; it
		// replaces the value when reading the cell as a date throws IllegalStateException.
		Date nullDate = new Date(0, 0, 0, 0, 0);
		// The category is read with the column first and the row second, matching
		// getNumberFormatCategory's x and y.
		int dateType = getNumberFormatCategory(document.getSelectedColumn(), document.getSelectedRow());
		org.apache.poi.ssf.b_2 cell = document.getCurrentCell();
		boolean isFormula = false;
		Date cellContent = null;
		// The cell is read as a date only for categories 4 and 5; an h() value of 2 sets
		// isFormula.
		if ((dateType == 4 || dateType == 5) && cell != null) {
			try {
				cellContent = cell.p();
			} catch (IllegalStateException e) {
				cellContent = nullDate;
			}
			if (cell.h() == 2) {
				isFormula = true;
			}
		}

		// Category 4: an empty or sentinel value on a non-formula cell opens an empty date picker.
		// A non-formula value strictly between the two constructed bounds opens the date picker on
		// that value. Formulas and out-of-range dates open the inline editor.
		if (dateType == 4) {
			if ((cellContent != null && !cellContent.equals(nullDate)) || isFormula) {
				if (cellContent != null && cellContent.before(new Date(200, 0, 1, 0, 0)) && cellContent.after(new Date(0, 0, 0, 0, 0))
						&& !isFormula) {
					showDatePicker(cellContent);
				} else {
					openInlineEditor(scrollX, scrollY);
				}
			} else {
				showDatePicker((Date) null);
			}
		} else if (dateType == 5) {

			// Category 5: any non-sentinel value on a non-formula cell opens the time picker on
			// it, a formula opens the inline editor, and an empty or sentinel value opens an empty
			// time picker.
			if ((cellContent != null && !cellContent.equals(nullDate)) || isFormula) {
				if (cellContent != null && !isFormula) {
					showTimePicker(cellContent);
				} else {
					openInlineEditor(scrollX, scrollY);
				}
			} else {
				showTimePicker((Date) null);
			}

		} else {

			openInlineEditor(scrollX, scrollY);

		}
		return true;
	}

	/**
	 * The x and y arguments are not used; positioning comes from the selection.
	 */
	private void openInlineEditor(int x, int y) {
		if (activity == null || cellEditor == null) {
			return;
		}

		cellEditor.showEditor();

		org.apache.poi.ssf.b_2 cell = document.getCurrentCell();
		// Passing vertical false makes checkSelectionInView test only vertical containment. For a
		// formula cell whose bottom is cut off, the sheet scrolls so the bottom meets the viewport
		// bottom: bottom 900, scroll 300 and a 500 px viewport give scrollBy(0, 100).
		if (cell != null && !checkSelectionInView(false, false, true)
				&& sheetNavigator.getCellAt(cell.d(), cell.f()).isFormula()) {
			int bottom = activeMode.getSelectionRect().bottom;
			int scrollY = bottom - activeMode.getScrollY() - sheetNavigator.getViewportHeight();
			sheetNavigator.scrollBy(0, scrollY);
		}
	}

	/**
	 * The picked value comes back through DatePickedListener; null is passed when the cell holds
	 * no usable date.
	 */
	private void showDatePicker(Date date) {

		DateTimePickers dialog = new DateTimePickers(sheetView);
		dialog.setOnDateSetListener(new DatePickedListener(this));
		dialog.showDatePicker(activity, date);

	}

	private void showTimePicker(Date date) {

		DateTimePickers dialog = new DateTimePickers(sheetView);
		dialog.setOnTimeSetListener(new TimePickedListener(this));
		dialog.showTimePicker(activity, date);

	}

	/**
	 * Builds the address with row y and column x on the active sheet, reads the effective style's
	 * format string (empty when there is no cell or style), and returns the category
	 * CellNumberFormat parses from it. A null document or any Throwable gives 0.
	 */
	private int getNumberFormatCategory(int x, int y) {
		int cellType = 0;
		if (document != null) {
			try {
				QSCell2003 cell = document.getCell(new org.apache.poi.ss.util.a(y, x, document.getActiveSheetIndex()), false,
						document.getActiveSheetIndex());
				String format = "";
				if (cell != null) {
					org.apache.poi.ssf.d cS = cell.getEffectiveStyle();
					if (cS != null) {
						format = cS.d();
					}
				}
				CellNumberFormat sFormat = CellNumberFormat.parse(format, activity);
				cellType = sFormat.getCategory();
			} catch (Throwable e) {
				// any failure leaves the category at 0
			}
		}
		return cellType;
	}

	/**
	 * Uses view coordinates. With a 40 px row header and a 30 px column header, (50,10) is in the
	 * column header, (10,50) is in the row header, and the corner (10,10) is in neither, so it
	 * goes to the cell grid.
	 */
	private boolean isInColumnHeader(float x, float y) {
		return x >= rowHeader.getHeaderWidth() && x < sheetView.getWidth() && y >= 0 && y < columnHeader.getHeaderHeight();
	}

	private boolean isInRowHeader(float x, float y) {
		return x >= 0 && x < rowHeader.getHeaderWidth() && y >= columnHeader.getHeaderHeight() && y < sheetView.getHeight();
	}

	/**
	 * True only after an accepted long press and when the selection accepts an address built from
	 * row, col and selection.j().
	 */
	public final boolean isLongPressedInSelection(int row, int col) {
		org.apache.poi.ss.util.b selection = document.getSelection();
		return longClickArmed && selection.a(new org.apache.poi.ss.util.a(row, col, selection.j()));
	}

	/**
	 * Touches on the grid are dropped when there is no navigator, editing is disabled or the
	 * activity is loading.
	 */
	public final boolean isTouchBlocked() {
		return sheetNavigator == null || sheetNavigator.isEditingDisabled() || activity.isLoading();
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if (!PInstanceHolder.instance.isActive()) {
			if (!SheetInputController.isNavigationKey(keyCode)) {
				return false;
			}

			return sheetNavigator.onKey(v, keyCode, event);
		}

		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && (activity.getFxBuilderPanel() != null && activity.getFxBuilderPanel().isShowing())) {
			lastKeyDownTime = event.getDownTime();
			return true;
		}
		// If toolbar are visible the back button should close just the toolbar
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && floatingToolbar.getVisibility() == View.VISIBLE) {
			floatingToolbar.hide();
			invalidate();
			lastKeyDownTime = event.getDownTime();
			return true;
		}

		// If drawing editor is visible the back button should close just the Drawing editor toolbar
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && drawingLayer != null && drawingLayer.isShowing()) {
			drawingLayer.deactivate();
			lastKeyDownTime = event.getDownTime();
			return true;
		}

		if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK && event.getDownTime() == lastKeyDownTime) {
			return true;
		}

		return sheetNavigator.onKey(v, keyCode, event);
	}

	/**
	 * The zoom message goes to the zoom controller only when editing is enabled; scroll limits and
	 * the view are updated either way.
	 */
	public final void onZoom(Message msg) {
		requestSheetFocus();
		if (!!com.qo.android.utils.ScreenSizeUtils.isEditingEnabled()) {
			zoomController.handleMessage(msg);
		}
		sheetNavigator.updateScrollAndView();
		invalidate();
		zooming = true;
		Logger2.info("!!! Zooming !!!");
		Logger2.verbose("TESTPOINT: ZOMMING");
	}

	public final void setZoomController(ZoomButtonController zmControler) {
		this.zoomController = zmControler;
	}

	public final int getSheetWidth() {
		return sheetView.getWidth();
	}

	public final int getSheetHeight() {
		return sheetView.getHeight();
	}

	/**
	 * Safe to call from any thread: the redraw is posted through runOnUi, and nothing happens
	 * while sheetView is null.
	 */
	public final void invalidate() {
		if (sheetView != null) {
			runOnUi(new InvalidateRunnable(this));
		}
	}

	/**
	 * A layout pass is requested only when grid lines are hidden.
	 */
	public final void refreshSheet() {
		sheetNavigator.refreshSheet();
		activeMode.getSelectionHelper().refresh();
		if (!document.getActiveSheet().isGridLinesShown()) {
			sheetView.requestLayout();
		}
	}

	public final void invalidateSelection() {
		sheetNavigator.refreshSheetView();
	}

	public final void recalculate() {
		sheetNavigator.startRecalculation(null);
	}

	public final void updateLayout() {
		sheetNavigator.updateScrollAndView();
	}

	public final void unfreezePanes() {
		if (freezePaneController != null) {
			freezePaneController.unfreeze();
		}
	}

	/**
	 * col and row come from getStart and getEnd of the active sheet's s(). When cr.e() is below
	 * col and cr.i() at or above it, the horizontal scroll is undone in full, for example scrollX
	 * 120 gives scrollBy(-120, 0). The same holds vertically for cr.d(), cr.f() and row.
	 */
	public final void adjustScrollForRange(org.apache.poi.ss.util.b cr) {
		if (document.getActiveSheet().s() != null) {
			int col = document.getActiveSheet().s().getStart();
			int row = document.getActiveSheet().s().getEnd();
			int scrollX = 0;
			int scrollY = 0;
			if (cr.e() < col && cr.i() >= col) {
				scrollX = sheetNavigator.getScrollX();
			}

			if (cr.d() < row && cr.f() >= row) {
				scrollY = sheetNavigator.getScrollY();
			}

			if (scrollX > 0 || scrollY > 0) {
				sheetNavigator.scrollBy(-scrollX, -scrollY);
			}
		}
	}

	public final int getRowHeaderWidth() {
		return rowHeader.getHeaderWidth();
	}

	public final int getColumnHeaderHeight() {
		return columnHeader.getHeaderHeight();
	}

	public final void requestSheetFocus() {
		if (sheetView != null) {
			sheetView.requestFocus();
		}
	}

	public final void requestSheetFocusFromTouch() {
		if (sheetView != null) {
			sheetView.requestFocusFromTouch();
		}
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public final void runWithSheetView(Runnable task) {

		if (sheetView == null) {
			bindSheetView(activity);
		}
		runOnUi(task);
	}

	public final QSSheetGridView getSheetView() {
		return sheetView;
	}

	/**
	 * Returns the controller that tracks input and does scrolling
	 */
	public final SheetInputController getSheetNavigator() {
		return sheetNavigator;
	}

	/**
	 * Returns the handler for the row headings
	 */
	public final HeaderControl getRowHeader() {
		return rowHeader;
	}

	/**
	 * Returns the handler for the column headings
	 */
	public final HeaderControl getColumnHeader() {
		return columnHeader;
	}

	/**
	 * Returns the active mode for this controller
	 */
	public final SelectionTouchHandler getNormalMode() {
		return normalMode;
	}

	public final SelectionTouchHandler getActiveMode() {
		return activeMode;
	}

	public final SelectionDragController getDragController() {
		return secondaryMode;
	}

	/**
	 * Only the row at the top scroll position is stored as the document's scroll offset; the
	 * column lookup's result is not kept.
	 */
	public final void saveScrollPosition() {
		document.findColumnAtPosition(sheetNavigator.getScrollX());
		final int firstVisibleRow = document.findRowAtPosition(sheetNavigator.getScrollY());
		document.setScrollOffset(firstVisibleRow);
	}

	public final SheetController2 getDocument() {
		return document;
	}

	/**
	 * Clears selection and editing, refreshes both selection handlers, tells the drawing editor
	 * the content was reset, removes freeze panes, then recomputes scroll limits and redraws.
	 */
	public final void resetSheet() {
		sheetNavigator.clearSelection();
		sheetNavigator.cancelEdit();
		sheetNavigator.cancelEdit();
		normalMode.getSelectionHelper().refresh();
		drawingMode.getSelectionHelper().refresh();
		if (drawingLayer != null) {
			drawingLayer.onContentReset();
		}

		// Remove freeze panes
		if (freezePaneController.isFrozen()) {
			freezePaneController.unfreeze();
		}

		sheetNavigator.updateScrollAndView();
		sheetNavigator.refreshSheetView();
		invalidate();
	}

	@Override
	public final void onDismiss() {
		activeMode.resetToCurrent();
		if (drawingLayer != null && drawingLayer.isShowing()) {
			int shapeX = drawingLayer.getLeft();
			int shapeY = drawingLayer.getTop();
			int scrollX = sheetNavigator.getScrollX() + 50;
			int scrollY = sheetNavigator.getScrollY() + 50;
			sheetNavigator.scrollBy(shapeX - scrollX, shapeY - scrollY);
		}
	}

	@Override
	public final void onIndexChanged(int visibleHeight) {
		int y = 0;

		if (drawingLayer != null && !drawingLayer.isShowing() && activeMode.getSelectionRect().height() >= visibleHeight
				&& (!document.getActiveSheet().C() || document.getActiveSheet().s() == null) && !inEditMode) {
			int endRow = document.getSelectedRow();
			if (endRow > 0) {
				y = sheetNavigator.rowStartPixel(endRow) - activeMode.getScrollY();

				sheetNavigator.scrollBy(0, y);
			}
		}

		// The new size shows another range of cells.
		if (document.isReady()) {
			// Displayed cells are recomputed only once the document is ready.
			sheetNavigator.updateDisplayedCells();
		}
		sheetNavigator.refreshSheetView();
		invalidate();
	}

	public final void stopScrolling() {
		sheetNavigator.scroller.forceFinished(true);
	}

	/**
	 * The cell at where is widened to its merged bounds through the navigator, and the result is
	 * true only when you.a accepts both corners.
	 */
	public final boolean isCellInRange(org.apache.poi.ss.util.a where, org.apache.poi.ss.util.b you) {
		int startRow = where.a();
		int startCol = where.b();
		int startSheet = where.c();

		int myStartCol = sheetNavigator.getCellColumnStart(startRow, startCol, startSheet);
		int myStartRow = sheetNavigator.getCellRowStart(startRow, startCol, startSheet);

		int myEndCol = sheetNavigator.getCellColumnEnd(startRow, startCol, startSheet);
		int myEndRow = sheetNavigator.getCellRowEnd(startRow, startCol, startSheet);

		org.apache.poi.ss.util.a myStart = new org.apache.poi.ss.util.a(myStartRow, myStartCol, startSheet);
		org.apache.poi.ss.util.a myEnd = new org.apache.poi.ss.util.a(myEndRow, myEndCol, startSheet);

		return you.a(myStart) && you.a(myEnd);
	}

	/**
	 * @deprecated
	 */
	@Override
	@Deprecated
	public final void applyNumberFormat(String format) {

		String formatCode = format.replace("\uFFE6", "\u20A9");

		Undoable undoable = ActionsFactory.getInstance().createNumberFormatAction(formatCode);
		ActionsFactory.getInstance().executeUndoableAction(undoable);
		sheetNavigator.refreshSheetView();


		invalidate();
		if (activity != null) {
			final com.qo.android.quicksheet.dialogs.fxbuilder.FunctionPicker formulaPanel = activity.getFxBuilderPanel();
			if (formulaPanel != null && formulaPanel.isShowing()) {
				formulaPanel.dismiss();
			}
		}
	}

	/**
	 * The grid's layout is requested before the text dialog is shown.
	 */
	public final void showMessage(String message) {
		sheetView.requestLayout();
		activity.showTextDialog(message);
	}

	/**
	 * width and height are not used. The point ends up 50 px inside the viewport's top-left, by
	 * the same rule as onDismiss.
	 */
	public final void scrollToPoint(int x, int y, int width, int height) {
		int scrollX = sheetNavigator.getScrollX() + 50;
		int scrollY = sheetNavigator.getScrollY() + 50;
		sheetNavigator.scrollBy(x - scrollX, y - scrollY);
	}

	/**
	 * Only values above the count are clamped. With 100 rows, row 150 becomes 99, while row 100
	 * passes unchanged. A cell inside a merged area is then moved to the area's top-left cell
	 * before the navigator and the document select it.
	 */
	public final void selectCell(int row, int col) {
		if (row > document.getRowCount()) {
			row = document.getRowCount() - 1;
		}
		if (col > document.getColumnCount()) {
			col = document.getColumnCount() - 1;
		}
		int sheetIndex = document.getActiveSheetIndex();
		// move to the first cell of a merged area
		if (document.hasMergedRegions(sheetIndex) && document.isMergedCellAt(row, col, sheetIndex)) {
			int startRow = document.getMergedTopRow(row, col, sheetIndex);
			col = document.getMergedLeftColumn(row, col, sheetIndex);
			row = startRow;
		}
		sheetNavigator.selectCellAndScroll(row, col);
		document.selectCell(row, col);
		invalidate();
	}

	/**
	 * The go to cell dialog hands the typed address here.
	 */
	@Override
	public final void onStringSelected(String reference) {
		selectCellByReference(reference);
	}

	/**
	 * Both ValueFormatter results are reduced by one before they reach selectCell.
	 */
	public final void selectCellByReference(String reference) {
		int col = ValueFormatter.columnNameToIndex(reference) - 1;
		selectCell(ValueFormatter.rowNameToIndex(reference) - 1, col);
	}

	/**
	 * Outside reference mode, and only when the selected row is above 2, the sheet scrolls so the
	 * row before the selection is at the top (selected row 10 puts row 9 at the top). When the
	 * active sheet's C() is true and s().getEnd() is positive, scrollToRow is used instead.
	 */
	public final void scrollToCursor() {
		if (!inEditMode) {
			int endRow = document.getSelectedRow();

			if (endRow - 2 > 0) {
				int y = sheetNavigator.rowStartPixel(endRow - 1) - activeMode.getScrollY();

				org.apache.poi.ssf.o sheet = document.getActiveSheet();
				if (sheet != null) {
					if (sheet.C() && sheet.s() != null && sheet.s().getEnd() > 0) {
						sheetNavigator.scrollToRow(endRow);
					} else {
						sheetNavigator.scrollBy(0, y);
					}
				}
			}
		}
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public final void sendUpdateRequest() {
		// The activity's handler decides what the what code triggers.
		Message msg = new Message();
		msg.what = 21;
		activity.getHandler().sendMessage(msg);
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public final void sendResetRequest() {
		Message msg = new Message();
		msg.what = 19;
		activity.getHandler().sendMessage(msg);
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public final SearchReplaceListener getSearchHelper() {
		return searchHelper;
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public final void setSearchHelper(SearchReplaceListener positive) {
		searchHelper = positive;
	}

	@Override
	public final void onGridDrawn() {
	}

	/**
	 * A changed hyperlink cell is shown again.
	 */
	@Override
	public final void onUpdate() {
		refreshSheet();
	}

	@Override
	public final void onCellFound(int x, int y) {
		runOnUi(new ScrollTask(this, x, y));
	}

	@Override
	public final void onSearchEnded() {
		runOnUi(new AutoRefreshTask(this));
	}

	@Override
	public final void onReplaced(int currentX, int currentY, int searchDepth) {
		sheetNavigator.scrollTo(currentX, currentY);
	}

	@Override
	public final void onNotFound() {
	}

	/**
	 * Places the inline editor over the selected cell, sets its gravity from the cell's alignment,
	 * and fills it with the cell's formula carrying the cell's text spans.
	 */
	public final void showCellEditor(QSCell2003 editCell) {
		String cellFormula = editCell.getFormula();
		cellEditor.getEditView().setCursorVisible(true);
		CellTextLayout ctl = new CellTextLayout(editCell);
		if (sheetNavigator != null) {
			int col = sheetNavigator.getSelectedColumn();
			int row = sheetNavigator.getSelectedRow();
			int x = rowHeader.getHeaderWidth() + sheetNavigator.columnStartPixel(col) - sheetNavigator.getScrollX();
			int y = columnHeader.getHeaderHeight() + sheetNavigator.rowStartPixel(row) - sheetNavigator.getScrollY();
			org.apache.poi.ss.util.a cellAddress = new org.apache.poi.ss.util.a(row, col, document.getActiveSheetIndex());
			QSCell2003 activeCell = document.getCell(cellAddress, false);
			int width = activeCell.getColumnPixelWidth();
			int height = activeCell.getRowPixelHeight();

			if (document != null && document.isMergedCellInSheet(cellAddress, document.getActiveSheetIndex())) {
				int startrow = document.getMergedTopRow(cellAddress.a(), cellAddress.b(), document.getActiveSheetIndex());
				int startcol = document.getMergedLeftColumn(cellAddress.a(), cellAddress.b(), document.getActiveSheetIndex());
				int cols = document.getMergedColumnSpan(startrow, startcol, document.getActiveSheetIndex());
				int rows = document.getMergedRowSpan(startrow, startcol, document.getActiveSheetIndex());
				// For a merged cell the size becomes the pixel distance across the spans, measured
				// from the selected column and row, minus 1.
				width = document.getColumnPosition(cols + col) - document.getColumnPosition(col) - 1;
				height = document.getRowPosition(rows + row) - document.getRowPosition(row) - 1;
			}

			// Header sizes cancel out, so x ends up as column start minus scroll minus 11 and y as
			// row start minus scroll minus 10. Column start 300 with scroll 100 gives x 189.
			// Adding 22 to width and height makes the editor reach 11 px past each side of the
			// cell.
			x -= 11;
			x -= rowHeader.getHeaderWidth();
			y -= 11;
			y++;
			y -= columnHeader.getHeaderHeight();

			runOnUi(new LayoutTask(this, false, width + 22, height + 22, x, y));
		}
		cellEditor.getEditView().setEnabled(true);
		// Horizontal alignment codes 1, 2 and 3 map to left, center and right. For 0, right is
		// chosen when cell.h() is 0, or when it is 2 and cell.z() is 0; otherwise left. A null
		// cell keeps left.
		short[] alignments = ctl.getAlignmentArray();
		int alignment = Gravity.LEFT;
		if (alignments[0] == 1) {
			alignment = Gravity.LEFT;
		} else if (alignments[0] == 2) {
			alignment = Gravity.CENTER;
		} else if (alignments[0] == 0) {
			org.apache.poi.ssf.b_2 cell = editCell.getCell();
			if (cell != null) {
				alignment = cell.h() != 0 && (editCell.getCell().h() != 2 || editCell.getCell().z() != 0) ? Gravity.LEFT : Gravity.RIGHT;
			}
		} else if (alignments[0] == 3) {
			alignment = Gravity.RIGHT;
		}
		// Vertical code 1 centers, 0 aligns to the top, and any other value aligns to the bottom.
		int verticalGravity = Gravity.BOTTOM;
		if (alignments[1] == 1) {
			verticalGravity = Gravity.CENTER_VERTICAL;
		} else if (alignments[1] == 0) {
			verticalGravity = Gravity.TOP;
		}
		int gravity = alignment | verticalGravity;
		cellEditor.getEditView().setGravity(gravity);

		SpannableStringBuilder start = new SpannableStringBuilder("");
		// The edit view's paint is reset to a plain anti-aliased paint before the spans below
		// update its measure state.
		cellEditor.getEditView().getPaint().set(new Paint(Paint.ANTI_ALIAS_FLAG));
		if (editCell != null && ctl != null && editCell.getCell() != null) {
			SpannableStringBuilder entireCellSS = ctl.getText(true);
			copySpans(entireCellSS, start);
		} else if (editCell.getCell() == null && editCell.getEffectiveStyle() != null) {
			SpannableStringBuilder entireCellSS = new SpannableStringBuilder("");
			org.apache.poi.ssf.d style = editCell.getEffectiveStyle();
			if (ctl != null && style != null) {
				ctl.applySpans(entireCellSS, style.a(QSCell2003.getWorkbook()), 0, entireCellSS.length(), 0);
			}
			copySpans(entireCellSS, start);
		} else {
			// A cell with neither content nor style gets an 11 px size scaled by the zoom; at zoom
			// 1.5 that is (int) 16.5 = 16.
			float scale = zoomController.getZoomLevels().getZoom();
			AbsoluteSizeSpan size = new AbsoluteSizeSpan((int) (scale * 11));
			size.updateMeasureState(cellEditor.getEditView().getPaint());
			start.setSpan(size, 0, start.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}

		// The formula is appended after the spans are set; inclusive spans on the empty text grow
		// to cover the appended formula.
		if (cellFormula != null) {
			start.append(cellFormula);
		}

		cellEditor.getEditView().setText(start);
		cellEditor.getEditView().invalidate();
	}

	/**
	 * Copies spans from entireCellSS to start
	 */
	private void copySpans(SpannableStringBuilder entireCellSS, SpannableStringBuilder start) {
		Object[] spans = entireCellSS.getSpans(0, entireCellSS.length(), Object.class);

		start.append("");
		for (Object span : spans) {
			start.setSpan(span, 0, start.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			if (span instanceof MetricAffectingSpan) {
				((MetricAffectingSpan) span).updateMeasureState(cellEditor.getEditView().getPaint());
			}
		}
	}

	/**
	 * Duplicates are kept, and null entries are skipped when resetting; removeResettable removes
	 * one matching entry.
	 */
	public final void addResettable(Resettable resettable) {
		listeners.add(resettable);
	}

	public final void removeResettable(Resettable resettable) {
		listeners.remove(resettable);
	}

	public final ZoomButtonController getZoomController() {
		return zoomController;
	}

	public final InlineEditor getCellEditor() {
		return cellEditor;
	}

	/**
	 * The new position is not used; the inline editor reloads from the sheet.
	 */
	public final void onCellMoved(int x, int y) {
		cellEditor.refreshFromSheet();
	}

	public final boolean isHeaderDragging() {
		return rowHeader.isDragging() || columnHeader.isDragging();
	}

	public final void onRowsDeleted(int offset, int count) {
		if (actionListeners != null) {
			for (final RowColumnActionsListener item : actionListeners) {
			}
		}
	}

	public final void onRowsInserted(int offset, int count) {
		if (actionListeners != null) {
			for (final RowColumnActionsListener l : actionListeners) {
			}
		}
	}

	public final void onRowDeleted(int offset) {
		if (actionListeners != null) {
			for (final RowColumnActionsListener l : actionListeners) {
			}
		}
	}

	public final void onColumnsDeleted(int offset, int count) {
		if (actionListeners != null) {
			for (final RowColumnActionsListener l : actionListeners) {
			}
		}
	}

	public final void onColumnsInserted(int offset, int count) {
		if (actionListeners != null) {
			for (final RowColumnActionsListener l : actionListeners) {
			}
		}
	}

	public final void onColumnDeleted(int count) {
		if (actionListeners != null) {
			for (final RowColumnActionsListener l : actionListeners) {
			}

		}
	}

	/**
	 * The swap is symmetric. In edit mode drawingMode listens to the document, and the handle
	 * layer, undo container, input field, inline editor and context toolbar stop listening.
	 * Listeners change before the selection is suppressed and before it is resumed. While
	 * suppressed, a tapped cell reaches the listeners as a reference and the document's selection
	 * stays on the cell whose formula is edited, where the formula is written.
	 */
	public final void setEditMode(boolean newInEditMode) {
		// Only a change from off to on resets drawingMode to the current selection; calling again
		// with the same value repeats the listener changes.
		if (newInEditMode && !inEditMode) {
			// The formula-edit mode starts from the current selection.
			drawingMode.resetToCurrent();
		}
		inEditMode = newInEditMode;
		if (newInEditMode) {
			document.addListener(drawingMode);
			document.removeListener(normalMode.getSelectionHelper());
			document.removeListener(sheetNavigator.inputField);
			document.removeListener(cellEditor);
			document.removeListener(copyPasteController);
			document.suppressSelection();
			// The overlay listener is read when edit mode starts, so setOverlayListener must come
			// first to take effect.
			drawingMode.setListener(overlayListener);
			activeMode = drawingMode;
			activeMode.setActive(true);
			// The inline editor is dismissed and disabled during reference selection; leaving the
			// mode enables it again but does not show it.
			cellEditor.dismiss();
			cellEditor.getEditView().setEnabled(false);

			hideContextToolbar();
		} else {
			document.removeListener(drawingMode);
			document.addListener(normalMode.getSelectionHelper());
			document.addListener(sheetNavigator.inputField);
			document.addListener(cellEditor);
			document.addListener(copyPasteController);
			drawingMode.notifyListenersUpdate();
			document.resumeSelection();
			activeMode = normalMode;
			activeMode.setActive(true);
			cellEditor.getEditView().setEnabled(true);
		}
	}

	/**
	 * Only activeMode changes here: the document listeners and inEditMode stay as they are, unlike
	 * in setEditMode.
	 */
	public final void switchToDrawingMode() {
		activeMode = drawingMode;
	}

	/**
	 * With a grid present, it reports the grid view's static rendering flag.
	 */
	public final boolean isGridBusy() {
		return sheetView == null ? false : QSSheetGridView.isRendering();
	}

	@Override
	public final void onChanged() {
		if (sheetNavigator != null) {
			sheetNavigator.clearSelection();
			sheetNavigator.refreshAll();
		}
		document.clearCellCache();
		sheetNavigator.applyFormulaSet(null);
		runOnUi(new UpdateTask(this));
	}

	public final void showContextToolbarIfAllowed() {
		// The toolbar shows only for an active instance, outside a drag, with a toolbar controller
		// and no loading in progress.
		if (PInstanceHolder.instance.isActive() && !dragging) {
			if (copyPasteController != null && !activity.isLoading()) {
				copyPasteController.show();
			}
		}
	}

	public final void hideContextToolbar() {
		if (copyPasteController != null) {
			copyPasteController.hide();
		}
	}

	/**
	 * Sends a synthetic ENTER key down to the input field, then refreshes the formula bar.
	 */
	public final void sendEnterKey() {
		sheetNavigator.inputField.onKey(sheetNavigator.inputField.getEditView(), KeyEvent.KEYCODE_ENTER,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		activity.getFormulaBar().refresh();
	}

	public final void cancelInlineEdit() {
		sheetNavigator.inputField.cancelEdit();
		activity.getFormulaBar().refresh();
	}

	/**
	 * Before an action runs, the inline editor is closed and disabled and the drawing editor is
	 * deactivated.
	 */
	public final void onActionStart() {
		cellEditor.dismiss();
		cellEditor.getEditView().setEnabled(false);
		if (drawingLayer != null) {
			drawingLayer.deactivate();
		}
	}

	/**
	 * Empty input never counts as editing. A null target compares as an empty string, so it never
	 * matches non-empty input. Input "=A1" against a cell whose formula is "=A1" gives true.
	 */
	public final boolean isEditingCell(QSCell2003 targetCell) {
		final String existingContents = sheetNavigator.inputField.getContentText();
		if (existingContents.equals("")) {
			return false;
		}
		String currentContents = targetCell != null ? targetCell.getFormula() : "";
		return currentContents.equals(existingContents);
	}

	public final boolean isInEditMode() {
		return inEditMode;
	}

	public final Quicksheet getActivity() {
		return activity;
	}

	@Override
	public final void onSelectionChanged(org.apache.poi.ss.util.b selection) {
	}

	/** The highlighted cells (autofill preview, inserted cells) are kept by the input controller. */
	public final SheetInputController getSelectionHighlighter() {
		return sheetNavigator;
	}

	public final SheetInputController getAutoFillPreview() {
		return sheetNavigator;
	}

	public final void setActiveChartType(int chartType) {
		if (chartAction != null) {
			chartAction.selectChart(chartType);
		}
	}

	/** Selects the range between the two corner cells. */
	public final void updateSelection(org.apache.poi.ss.util.a start, org.apache.poi.ss.util.a end) {
		document.applySelection(new org.apache.poi.ss.util.b(start.a(), start.b(), end.a(), end.b(), start.c()));
		invalidate();
	}

	public final QSSheetGridView getView() {
		return sheetView;
	}

	/** The cell menu opened by a long press, or null before the first one. */
	public final LinkMenuDialog getLinkMenu() {
		return contextMenu;
	}

	public final void flushTasks() {
		invalidate();
	}

	public final void clearCopyMarks() {
		clearSecondaryMode();
	}

	public final void clearCopyRegion() {
		clearSecondaryMode();
	}

	public final void exitActionMode() {
		hideContextToolbar();
	}

	public final void invalidateLayout() {
		relayout();
	}

	public final void onRowsRemoved(int offset, int count) {
		onRowsDeleted(offset, count);
	}

	public final void onColumnsRemoved(int offset, int count) {
		onColumnsDeleted(offset, count);
	}

	public final void setActiveCell(QSCell2003 cell) {
		document.setActiveCell(cell.getRow(), cell.getColumn());
	}

	public final void scrollTo(int x, int y, int width, int height) {
		scrollToPoint(x, y, width, height);
	}

	public final boolean isReadOnly() {
		return !com.qo.android.utils.ScreenSizeUtils.isEditingEnabled();
	}

	public final void keepMergedRangeVisible(org.apache.poi.ss.util.b range) {
		adjustScrollForRange(range);
	}

	public final boolean isMergeAnchorInRange(org.apache.poi.ss.util.a where, org.apache.poi.ss.util.b range) {
		return isCellInRange(where, range);
	}

	public final boolean isHeaderVisible() {
		return !document.isHeaderHidden();
	}

	/** Batched edits hold the frozen panes still until endUpdate redraws the sheet. */
	public final void beginUpdate() {
		if (freezePaneController != null) {
			freezePaneController.beginUpdate();
		}
	}

	/**
	 * The sheet is redrawn at the end even without a freeze pane controller.
	 */
	public final void endUpdate() {
		if (freezePaneController != null) {
			freezePaneController.endUpdate();
		}
		invalidate();
	}

	public final void clearSelection() {
		sheetNavigator.clearSelection();
	}

	public final void clearSelectionAndRefresh() {
		sheetNavigator.clearSelection();
		refreshSheet();
	}

	public final void refreshView() {
		invalidate();
	}

	public final void refresh() {
		invalidate();
	}

	/** Row or column sizes changed: positions are computed again and the cells redrawn. */
	public final void invalidateRows() {
		document.rebuildPositions();
		sheetNavigator.refreshAll();
		invalidate();
	}

	public final void invalidateColumns() {
		invalidateRows();
	}

	public final void invalidateRowsFrom(int row) {
		invalidateRows();
	}

	public final void invalidateColumnsFrom(int column) {
		invalidateRows();
	}

	public final void relayout() {
		sheetNavigator.updateScrollAndView();
		invalidate();
	}

	public final void reloadCells() {
		sheetNavigator.refreshAll();
		invalidate();
	}

	public final org.apache.poi.ss.util.b getSelection() {
		return document.getSelection();
	}

	public final Quicksheet getQuicksheet() {
		return activity;
	}

	public final boolean isInputLocked() {
		return isTouchBlocked();
	}

	public final void setMode(int mode) {
		document.setSelectionType(mode);
	}

	public final int getMode() {
		return document.getSelectionType();
	}

	public final void addRange(org.apache.poi.ss.util.b range) {
		document.applySelection(range);
	}

	public final void resetFreezePane() {
		freezePaneController.refreshPane();
	}

	/** Work of the actions that touches views runs on the UI thread. */
	public final void queueTask(Runnable task) {
		runOnUi(task);
	}

	public final void queueRunnable(Runnable task) {
		runOnUi(task);
	}

	public final void runAction(Runnable task) {
		runOnUi(task);
	}

	/**
	 * Unlike the other queue methods, this binds the sheet view first when it is missing.
	 */
	public final void runWhenReady(Runnable task) {
		runWithSheetView(task);
	}

	public final void schedule(Runnable task) {
		runOnUi(task);
	}

	public final void post(Runnable task) {
		runOnUi(task);
	}

	@Override
	public final void onCellEdited(int row, int column, String text) {
		sheetNavigator.onCellEdited(row, column, text);
	}

	public final void onKeyCode(int keyCode) {
	}

	/**
	 * Whatever the new focus state, the field edit is finished, the inline editor is dismissed and
	 * focus returns to the grid.
	 */
	public final void onFocusChanged(boolean hasFocus) {
		sheetNavigator.inputField.finishEdit();
		cellEditor.dismiss();
		requestSheetFocus();
	}

	/**
	 * Scrolls only toward the start. It does so when the cursor column's left edge, relative to
	 * the viewport, is less than the visible left (row header width plus frozen width) minus the
	 * row header width. With visibleLeft 100, a 40 px header and an edge at 20, it scrolls by -40.
	 */
	public final void keepCursorColumnVisible() {
		int startY = sheetNavigator.columnStartPixel(document.getSelectedColumn()) - sheetNavigator.getScrollX();
		int lrHeaderWidth = rowHeader.getHeaderWidth() + freezePaneController.getFrozenWidth();
		int lrHeaderHeight = rowHeader.getHeaderWidth();

		int delta = lrHeaderWidth - lrHeaderHeight;
		if (startY < delta) {
			sheetNavigator.scrollBy(startY - delta, 0);
		}
	}

	/**
	 * Same rule for rows, using the visible top (column header height plus frozen height) and the
	 * column header height.
	 */
	public final void keepCursorRowVisible() {
		// The header height cancels out, so the threshold is the frozen height: with 45 px frozen
		// and the row starting 10 px into the viewport, it scrolls by -35.
		int startY = sheetNavigator.rowStartPixel(document.getSelectedRow()) - sheetNavigator.getScrollY();
		int lrHeaderWidth = columnHeader.getHeaderHeight() + freezePaneController.getFrozenHeight();
		int lrHeaderHeight = columnHeader.getHeaderHeight();

		int delta = lrHeaderWidth - lrHeaderHeight;
		if (startY < delta) {
			sheetNavigator.scrollBy(0, startY - delta);
		}
	}

	public final void clearSecondaryMode() {
		if (secondaryMode != null) {
			secondaryMode.clear();
		}
	}

	public final BorderEditor getBorderEditor() {
		return document.getDialogs();
	}

	public final void setOverlayListener(FormulaInserter listener) {
		overlayListener = listener;
	}

	/**
	 * Dropped while activity is null. Activity.runOnUiThread runs the task at once on the UI
	 * thread and posts it from any other thread.
	 */
	public final void runOnUi(Runnable runnable) {
		if (activity != null) {
			activity.runOnUiThread(runnable);
		}
	}

	/**
	 * The cell's bounds are moved down by the column header height and the formula container
	 * height into activity coordinates. The cell counts as on screen when the keyboard does not
	 * cover them.
	 */
	public final boolean isCellOnScreen(int row, int col) {
		boolean screen = false;
		if (activity != null) {
			Rect rect = sheetNavigator.getVisibleCellBounds(new org.apache.poi.ss.util.a(row, col, document.getActiveSheetIndex()), false);
			rect.offset(0, columnHeader.getHeaderHeight() + activity.getFxContainerHeight());
			screen = !activity.isKeyboardVisible(rect);
		}
		return screen;
	}

	public final void autoFitAndRefresh() {
		document.autoFitRange();
		invalidate();
	}

	@Override
	public final void onChartChanged(org.apache.poi.ssf.a.g sheetModel) {
		sheetNavigator.refreshOnly();
		invalidate();
	}

	@Override
	public final void onChartsChanged(Set<org.apache.poi.ssf.a.g> sheetModelList) {
		for (org.apache.poi.ssf.a.g sheetModel : sheetModelList) {
			sheetNavigator.refreshOnly();
		}
		invalidate();
	}

	public final DrawingController getDrawingLayer() {
		return drawingLayer;
	}

	public final int getFirstVisibleRow() {
		return sheetNavigator.getFirstVisibleRow();
	}

	public final int getLastVisibleRow() {
		return sheetNavigator.getLastVisibleRow();
	}

	public final int getFirstVisibleColumn() {
		return sheetNavigator.getFirstVisibleColumn();
	}

	public final int getLastVisibleColumn() {
		return sheetNavigator.getLastVisibleColumn();
	}

	@Override
	public final void onUndoRedoEvent(UndoRedoEvent event) {
		invalidate();
	}

	@Override
	public final void onDataChanged() {
		invalidate();
	}

	@Override
	public final void onSelectionIndexChanged(int index) {
		runOnUi(new SetIndexRunnable(this, index));
	}
}
