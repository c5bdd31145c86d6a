/*
 * Keeps an editor frame lined up with a selected drawing on the sheet and turns drags into
 * scrolling and undoable edits. showDrawing posts a ShowDrawingTask that stores the drawing's
 * bounds and sheet position and picks a controlState code from the frozen panes; scroll, zoom and
 * drag callbacks then use those fields to place the frame. In moveDrawing and resizeDrawing, any
 * edge gap under 30 scrolls the sheet by a ResizeDirection step. finishMove, finishResize and
 * recordBoundsChange run ActionsFactory actions as undoable. Sheet changes always deactivate the
 * editor, selection and content changes only while it shows, and deactivation posts a
 * ClearDrawingTask.
 */
package com.qo.android.quicksheet.drawing.controller;

import android.graphics.Point;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quicksheet.ContentChangeListener;
import com.qo.android.quicksheet.InlineShowListener;
import com.qo.android.quicksheet.OnSheetChangedListener;
import com.qo.android.quicksheet.ScrollObserver;
import com.qo.android.quicksheet.SelectionListener;
import com.qo.android.quicksheet.SheetController;
import com.qo.android.quicksheet.actions.ActionsFactory;
import com.qo.android.quicksheet.drawing.ShapeBounds;
import com.qo.android.quicksheet.drawing.ui.DrawListener;
import com.qo.android.quicksheet.drawing.ui.DrawingControlListener;
import com.qo.android.quicksheet.drawing.ui.PaddableDrawingEditor;
import com.qo.android.quicksheet.drawing.ui.Refreshable;
import com.qo.android.quicksheet.utils.CellPosition;
import com.qo.logger.BaseLogger;

final public class DrawingController
		implements ScrollObserver, InlineShowListener, OnSheetChangedListener, DrawingControlListener, ContentChangeListener, SelectionListener {

	/**
	 * Reported by isActive; it is cleared here and again by ClearDrawingTask when that task runs.
	 */
	volatile boolean active = false;
	final PaddableDrawingEditor view;
	final SheetController sheet;
	/**
	 * Set by ShowDrawingTask; the methods that read it expect a show to have run first.
	 */
	ShapeBounds bounds;
	/**
	 * Zoom captured by isBigEnough, ShowDrawingTask or rescale; rescale divides the new zoom by
	 * this value.
	 */
	volatile float zoom;
	/**
	 * Drawing corner in sheet coordinates, equal to the scroll offset plus the on-screen position;
	 * ShowDrawingTask sets it and rescale scales it.
	 */
	volatile int left, top;
	/**
	 * Default cell sizes captured together with zoom; updateViewSize multiplies them by it.
	 */
	volatile int defaultRowHeight, defaultColumnWidth;
	private final DirectionResolver snapHelper = new DirectionResolver();
	/**
	 * Code set by ShowDrawingTask that records which frozen panes hold the drawing;
	 * applyControlState and updateViewOffset branch on it.
	 */
	int controlState;
	/**
	 * True from showDrawing until deactivate, so isShowing reports true before the posted task has
	 * shown the view.
	 */
	private boolean pendingShow;

	public final boolean isActive() {
		return active;
	}

	public DrawingController(PaddableDrawingEditor view, SheetController sheet) {
		this.view = view;
		this.sheet = sheet;
	}

	/**
	 * The flags are cleared at once, while hiding the view and notifying the activity are queued
	 * through view.post.
	 */
	public final void deactivate() {
		active = false;
		pendingShow = false;
		view.post(new ClearDrawingTask(this));
	}

	@Override
	public final void onShow() {
		deactivate();
	}

	@Override
	public final void onSheetChanged() {
		deactivate();
	}

	@Override
	public final void onScrollFinished() {

	}

	@Override
	public final void onScrolled(int dx, int dy) {
		// Works only while the view is shown; dx and dy go on to applyControlState, which
		// subtracts them from the stored sheet position in states such as 3.
		if (view.isShown()) {
			updateViewOffset();
			applyControlState(dx, dy);
			view.postInvalidate();
		}
	}

	/**
	 * The find helpers map either the stored corner (left, top) or the far corner (left + width,
	 * top + height) to a column or row; for example, left 100 and width 50 query x 150.
	 */
	private int findColumnAtEnd() {
		CellPosition pos = new CellPosition(left + bounds.getWidth(), top + bounds.getHeight());
		return sheet.getFreezePaneController().getColumnAt(pos);
	}

	private int findRowAtEnd() {
		CellPosition pos = new CellPosition(left + bounds.getWidth(), top + bounds.getHeight());
		return sheet.getFreezePaneController().getRowAt(pos);
	}

	private int findColumnAtStart() {
		CellPosition pos = new CellPosition(left, top);
		return sheet.getFreezePaneController().getColumnAt(pos);
	}

	private int findRowAtStart() {
		CellPosition pos = new CellPosition(left, top);
		return sheet.getFreezePaneController().getRowAt(pos);
	}

	/**
	 * The get helpers query the freeze-pane controller at a screen point; the right column and
	 * bottom row use makeViewPoint, and the left column and top row use makeCornerPoint.
	 */
	private int getRightColumn(int dx, int dy) {
		Point scrPoint = makeViewPoint(dx, dy);
		return sheet.getFreezePaneController().getColumnAt(scrPoint);
	}

	private int getBottomRow(int dx, int dy) {
		Point scrPoint = makeViewPoint(dx, dy);
		return sheet.getFreezePaneController().getRowAt(scrPoint);
	}

	private int getLeftColumn(int dx, int dy) {
		Point scrPoint = makeCornerPoint(dx, dy);
		return sheet.getFreezePaneController().getColumnAt(scrPoint);
	}

	private int getTopRow(int dx, int dy) {
		Point scrPoint = makeCornerPoint(dx, dy);
		return sheet.getFreezePaneController().getRowAt(scrPoint);
	}

	private Point makeCornerPoint(int dx, int dy) {
		int y = bounds.getTop() + dy;
		int x = bounds.getLeft() + dx;
		return new Point(x, y);
	}

	/**
	 * dx is added to the frame height to form y, and dy to half the frame width to form x; a frame
	 * 200 wide and 100 high with dx 5 and dy 7 gives (107, 105).
	 */
	private Point makeViewPoint(int dx, int dy) {
		int y = view.getFrameHeight() + dx;
		int x = view.getFrameWidth() / 2 + dy;
		return new Point(x, y);
	}

	/**
	 * The extent is bounds height minus dy plus top; if freezeRow plus that extent falls short of
	 * the frozen width, the result is raised to reach it. For example, with frozen width 300,
	 * freezeRow 50, height 200, dy 10 and top 20, the extent is 210, and 260 < 300, so 250 is
	 * returned.
	 */
	private int clampRight(int freezeRow, int dy, int top) {
		int width = bounds.getHeight() - dy + top;
		return freezeRow + width < sheet.getFreezePaneController().getFrozenWidth()
				? sheet.getFreezePaneController().getFrozenWidth() - freezeRow
				: width;
	}

	/**
	 * Same rule as clampRight, using the bounds width and the frozen height.
	 */
	private int clampBottom(int freezeCol, int dx, int left) {

		int height = bounds.getWidth() - dx + left;

		return freezeCol + height < sheet.getFreezePaneController().getFrozenHeight()
				? sheet.getFreezePaneController().getFrozenHeight() - freezeCol
				: height;
	}

	/**
	 * Wraps the current bounds in a delete-drawing action and runs it through ActionsFactory as an
	 * undoable action.
	 */
	@Override
	public final void recordBoundsChange() {
		Undoable deleteDrawingAction = ActionsFactory.getInstance().createDeleteDrawingAction(bounds);
		ActionsFactory.getInstance().executeUndoableAction(deleteDrawingAction);
	}

	/**
	 * end is shifted by the frame height minus the drawing height, and top by half the width
	 * difference; a drawing 160 wide in a 100-wide frame moves top back by 30. The two values
	 * become the frame's first and second coordinates, matching rescale's (y, x, h, w) order.
	 */
	@Override
	public final void showOverlay(int end, int top) {
		view.setOffset(0, 0);
		end += view.getFrameHeight() - bounds.getHeight();
		top -= (bounds.getWidth() - view.getFrameWidth()) / 2;
		view.setFrameBounds(end, top, bounds.getHeight(), bounds.getWidth());
	}

	@Override
	public final void moveDrawing(int dx, int dy) {
		// Column and row at the frame point built from the deltas.
		int right = getRightColumn(dx, dy);
		int bottom = getBottomRow(dx, dy);
		// Each delta is clamped so that its sum with its row or column is not negative; bottom 3
		// with dx -5 gives -3.
		int top = bottom + dx < 0 ? -bottom : dx;
		int left = right + dy < 0 ? -right : dy;
		// Only a clamped move repositions the frame here, and the clamped values replace dx and dy
		// for the rest of the method.
		if (top != dx || left != dy) {
			int width = bounds.getWidth();
			int height = bounds.getHeight();
			view.setFrameBounds(top, left, height, width);
			dx = top;
			dy = left;
		}
		// finB and finT are the moved near edges; left and top are reused as the far limits, each
		// equal to the view size plus a column or row.
		int finB = bounds.getHeight() + (bottom + dx);
		int finT = (int) (bounds.getWidth() / 2.0) + (right + dy);
		left = sheet.getSheetNavigator().getViewWidth() + right;
		top = sheet.getSheetNavigator().getViewHeight() + bottom;
		// Each flag is true when its gap is under 30; DirectionResolver prefers a corner pair over
		// a single edge and returns null when no flag holds.
		ResizeDirection direction = snapHelper
				.chooseDirection(finB - bottom < 30,
						finT - right < 30,
						top - finB < 30,
						left - finT < 30);
		// Without a direction there is no scroll and the bounds are not updated.
		if (direction != null) {
			int height = bounds.getHeight();
			int width = bounds.getWidth();
			sheet.getSheetNavigator().scrollBy(direction.getDx(), direction.getDy());
			// The frame and the bounds receive the same (dx, dy, height, width) values after the
			// scroll.
			view.setFrameBounds(dx, dy, height, width);
			view.invalidate();
			bounds.setBounds(dx, dy, height, width);

		}
	}

	@Override
	public final void resizeDrawing(int dx, int dy) {
		// The near limits come from the stored start corner, and the far limits from the moved
		// corner plus the view size.
		int freezeCol = findColumnAtStart();
		int freezeRow = findRowAtStart();

		int left = getLeftColumn(dx, dy) + sheet.getSheetNavigator().getViewWidth();
		int top = getTopRow(dx, dy) + sheet.getSheetNavigator().getViewHeight();

		// The stored sheet corner is moved by the deltas, and each gap under 30 sets a flag, as in
		// moveDrawing.
		int movedTop = this.top + dy;
		int movedLeft = this.left + dx;
		ResizeDirection direction = snapHelper
				.chooseDirection(movedTop - freezeRow < 30,
						movedLeft - freezeCol < 30,
						top - movedTop < 30,
						left - movedLeft < 30);
		// On a direction, the step is added to the deltas, which then serve as the new height (dy)
		// and width (dx) at the current bounds corner; dx 100 and dy 80 with a south-east step
		// give width 120 and height 100.
		if (direction != null) {

			sheet.getSheetNavigator().scrollBy(direction.getDx(), direction.getDy());
			top = bounds.getTop();
			left = bounds.getLeft();
			dx += direction.getDx();
			dy += direction.getDy();
			view.setFrameBounds(top, left, dy, dx);
			view.invalidate();
			bounds.setBounds(top, left, dy, dx);

		}
	}

	@Override
	public final void finishMove(int dx, int dy) {
		// The column from getRightColumn plus dy is passed as top, and the row from getBottomRow
		// plus dx as left.
		final int top = getRightColumn(dx, dy) + dy;
		final int left = getBottomRow(dx, dy) + dx;
		Undoable replaceDrawingAction = ActionsFactory.getInstance().createReplaceDrawingAction(bounds, left, top);
		ActionsFactory.getInstance().executeUndoableAction(replaceDrawingAction);
	}

	@Override
	public final void finishResize(int dx, int dy) {
		// The column and row under the moved corner go to the resize action together with the raw
		// deltas.
		int column = getLeftColumn(dx, dy);
		int row = getTopRow(dx, dy);
		Undoable resizeDrawingAction = ActionsFactory.getInstance().createResizeDrawingAction(bounds, column, row, dx, dy);
		ActionsFactory.getInstance().executeUndoableAction(resizeDrawingAction);
	}

	/**
	 * Returns true only if the height reaches three default rows and the width two default
	 * columns, both scaled by zoom; with column width 100 at zoom 1.5 the width must be at least
	 * 300. It tests the parameter, not the bounds field.
	 */
	public final boolean isBigEnough(ShapeBounds bounds) {
		// Caches cell size and zoom as a side effect; updateViewSize and rescale read them.
		// Example: default row height 64 at zoom 1.5 gives a limit of 288.
		defaultRowHeight = sheet.getDocument().getDefaultRowHeight();
		defaultColumnWidth = sheet.getDocument().getDefaultColumnWidth();
		zoom = sheet.getSheetNavigator().getZoom();
		int resizeFactorLimit = (int) (defaultRowHeight * 3 * zoom),
				moveFactorLimit = (int) (defaultColumnWidth * 2 * zoom);
		return bounds.getHeight() >= resizeFactorLimit && bounds.getWidth() >= moveFactorLimit;
	}

	public final void showDrawing(ShapeBounds drawing) {
		// pendingShow is set before posting, so isShowing is true at once; the remaining state is
		// filled in only when ShowDrawingTask runs.
		pendingShow = true;
		view.post(new ShowDrawingTask(this, drawing));
	}

	// Places the editor frame according to the freeze-pane area the drawing lies in.
	final void applyControlState(int dx, int dy) {

		// Unknown codes, and code 31 after it logs an error, leave all four values at zero.
		int top = 0, left = 0;
		int height = 0, width = 0;
		switch (controlState) {
			// Code 29 offsets by the start row and start column and passes both extents through
			// the clamps.
			case 29 : {
				int startRow = findRowAtStart();
				int startColumn = findColumnAtStart();
				top = this.top - startRow;
				left = this.left - startColumn;
				height = clampRight(top, dy, startRow);
				width = clampBottom(left, dx, startColumn);
				break;
			}
			// Code 23 sets left from the column at the bottom-left corner, subtracts dy from top,
			// and clamps only the width.
			case 23 : {
				CellPosition p = new CellPosition(this.left, this.top + bounds.getHeight());
				int column = sheet.getFreezePaneController().getColumnAt(p);
				top = this.top - dy;
				left = this.left - column;
				height = bounds.getHeight();
				width = clampBottom(left, dx, column);
				break;
			}
			// Code 19 mirrors 23: the row at the top-right corner sets top, dx is subtracted from
			// left, and only the height is clamped.
			case 19 : {
				CellPosition p = new CellPosition(this.left + bounds.getWidth(), this.top);
				int row = sheet.getFreezePaneController().getRowAt(p);
				top = this.top - row;
				left = this.left - dx;
				height = clampRight(top, dy, row);
				width = bounds.getWidth();
				break;
			}
			// Codes 17 and 13 offset by the start row and start column and clamp only the height
			// or only the width.
			case 17 : {
				int startRow = findRowAtStart();
				top = this.top - startRow;
				left = this.left - findColumnAtStart();
				height = clampRight(top, dy, startRow);
				width = bounds.getWidth();
				break;
			}
			case 13 : {
				int startColumn = findColumnAtStart();
				top = this.top - findRowAtStart();
				left = this.left - startColumn;
				height = bounds.getHeight();
				width = clampBottom(left, dx, startColumn);
				break;
			}
			// Codes 11, 7 and 5 keep the bounds size and subtract either the far-corner row or
			// column or the raw delta on each axis.
			case 11 :
				top = this.top - findRowAtEnd();
				left = this.left - findColumnAtEnd();
				height = bounds.getHeight();
				width = bounds.getWidth();
				break;
			case 7 :
				top = this.top - dy;
				left = this.left - findColumnAtEnd();
				height = bounds.getHeight();
				width = bounds.getWidth();
				break;
			case 5 :
				top = this.top - findRowAtEnd();
				left = this.left - dx;
				height = bounds.getHeight();
				width = bounds.getWidth();
				break;
			// Code 3 subtracts the raw deltas on both axes; a stored top of 500 with dy 120 gives
			// 380.
			case 3 :
				top = this.top - dy;
				left = this.left - dx;
				height = bounds.getHeight();
				width = bounds.getWidth();
				break;
			case 31 :
				BaseLogger.getInstance().error("Unknown Drawing Control State");
			default :
				break;
		}
		// The frame and the bounds get the same corner; moveTo takes top first and keeps the size.
		view.setFrameBounds(top, left, height, width);
		bounds.moveTo(top, left);
	}

	final void updateBounds() {
		// The padding origin comes from the sheet header sizes, column header height first.
		int offsetY = sheet.getColumnHeaderHeight();
		int offsetX = sheet.getRowHeaderWidth();
		view.setPaddingOrigin(offsetY, offsetX);
	}

	final void updateViewOffset() {
		// The horizontal offset is the frozen width only for codes 3, 7 and 23, and the vertical
		// offset is the frozen height only for 3, 5 and 19, both only with frozen panes; code 3
		// gets both, 7 only x, and 5 only y.
		int offsetX = sheet.getFreezePaneController().isFrozen()
				&& (controlState == 3 || controlState == 7 || controlState == 23)
				? sheet.getFreezePaneController().getFrozenWidth()
				: 0;
		int offsetY = sheet.getFreezePaneController().isFrozen()
				&& (controlState == 3 || controlState == 5 || controlState == 19)
				? sheet.getFreezePaneController().getFrozenHeight()
				: 0;
		view.setOffset(offsetX, offsetY);
	}

	final void updateViewSize() {
		// Uses the same thresholds as isBigEnough, computed from the cached sizes and zoom.
		view.setMinHeight((int) (defaultRowHeight * 3 * zoom));
		view.setMinWidth((int) (defaultColumnWidth * 2 * zoom));
	}

	@Override
	public final void onSelectionChanged(org.apache.poi.ss.util.b newSelection) {
		// Acts only while showing or pending; otherwise nothing is posted.
		if (isShowing()) {
			deactivate();
		}
	}

	@Override
	public final void onSelectionIndexChanged(int newIndex) {

	}

	@Override
	public final void onContentReset() {
		if (isShowing()) {
			deactivate();
		}
	}

	@Override
	public final void onContentChanged() {
		if (isShowing()) {
			deactivate();
		}
	}

	public final void rescale() {
		if (view.isShown()) {
			updateBounds();
			float newZoom = sheet.getSheetNavigator().getZoom();
			// The ratio of new to old zoom scales the stored corner and the size, and zoom must be
			// stored before updateViewSize reads it. Going from zoom 1 to 2, left 150 becomes 300,
			// and with scrollX 100 the screen x is 200; width 80 becomes 160.
			float multiplier = newZoom / zoom;
			zoom = newZoom;
			left = Math.round(left * multiplier);
			top = Math.round(top * multiplier);
			int scrollX = sheet.getSheetNavigator().getScrollX();
			int scrollY = sheet.getSheetNavigator().getScrollY();
			int y = top - scrollY;
			int x = left - scrollX;
			int h = Math.round(bounds.getHeight() * multiplier);
			int w = Math.round(bounds.getWidth() * multiplier);
			updateViewSize();
			view.setFrameBounds(y, x, h, w);
			view.invalidate();
			bounds.setBounds(y, x, h, w);
		}
	}

	public final boolean isShowing() {

		// Also true after showDrawing but before the task has run, and it stays true through
		// pendingShow until deactivate.
		return view.isShown() || pendingShow;
	}

	public final void addTouchListener(Refreshable lis) {
		view.addUpdateListener(lis);
	}

	public final void addDrawListener(DrawListener lis) {
		view.addChangeListener(lis);
	}

	public final int getTop() {
		return top;
	}

	public final int getLeft() {
		return left;
	}

	public final ShapeBounds getBounds() {
		return bounds;
	}
}
