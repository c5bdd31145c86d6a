/*
 * Handles the column header strip: it labels columns, reports the header height and turns touches
 * near a column edge into a column resize. ACTION_DOWN finds the column under the touch and, near
 * an edge, stores the start point and target column and marks the handler active. ACTION_MOVE
 * keeps the drag distance in scrollY and redraws. ACTION_UP runs an undoable resize action with
 * sizes divided by the zoom scale, combined with an unhide action when the column is hidden. On
 * tablets a touch in the middle third of a column instead applies a selection built from
 * extraSize.
 */
package com.qo.android.quicksheet;

import org.apache.poi.ssf.util.ValueFormatter;
import android.content.Context;
import android.view.MotionEvent;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quicksheet.actions.ActionsFactory;

import org.apache.poi.ss.util.b;

/**
 * Column resize handler.
 */
public final class ColumnResizeHandler extends HeaderControl {

	public ColumnResizeHandler(Context context, SheetController sheet) {
		super(context, sheet);
	}

	@Override
	protected final HeaderRenderer createRenderer(Context context) {
		return new ColumnHeaderPainter(context, this);
	}

	@Override
	public final int getHeaderWidth() {
		return sheet.getSheetWidth();
	}

	@Override
	protected final String createLabel(int index) {
		// Labels are 1-based, so index 0 is converted as 1.
		return ValueFormatter.columnIndexToLetters(index + 1);
	}

	@Override
	public final int getHeaderHeight() {
		// Only reports a size while isHeaderHidden() is false, and stores it in lastIndex: 15 times the
		// scale, so scale 2 gives 30.
		if (!isHeaderHidden()) {
			return lastIndex = (int) (15.0F * getSheetModel().getZoomManager().getZoom());
		} else {
			return 0;
		}
	}

	@Override
	public final void onTouchDown(MotionEvent event, int scroll, int verticalScroll) {
		// Down events go through the move handler with deactivate false.
		onTouchMove(event, scroll, verticalScroll, false);
	}

	@Override
	public final void onTouchMove(MotionEvent event, int scroll, int verticalScroll, boolean deactivate) {
		if (!isHeaderHidden()) {
			int x = (int) event.getX();
			event.getY();
			int eventAction = event.getAction();

			// x becomes relative to firstIndex; touches before it are ignored.
			x -= firstIndex;

			if (x < 0) {
				return;
			}

			switch (eventAction) {
			case MotionEvent.ACTION_DOWN: {

				int index = getSheetModel().findColumnAtPosition(x + scroll);
				if (index < getSheetModel().getColumnCount()) {
					int start = getSheetModel().getColumnPosition(index) - scroll;
					int end = getSheetModel().getColumnPosition(index + 1) - scroll;
					int size = end - start;
					// The outer quarters count as edges: a 100 px column starting at 0 reacts
					// below 25 or above 75.
					if ((x < start + size / 4) || (x > start + (size / 4 * 3))) {
						// touch near a column edge starts resizing
						if (x < start + ((end - start) / 2)) {
							// In the left half the previous column is resized; for column 0
							// nothing happens.
							if (index == 0) {
								return;
							}
							index--;
						}
						firstOffset = x;
						setActive(true);
						focusIndex = index;
					} else if (PInstanceHolder.instance.isTablet() && !deactivate) {
						// Only on tablets, and only when deactivate is false; setExtraSize fills
						// extraSize before the selection is built from it.
						setExtraSize(index);// sets extraSize
						getSheetModel().setSelectionType(4);
						getSheetModel().applySelection(
								new b(0, extraSize, b.b_3, extraSize, getSheetModel().getActiveSheetIndex()));
					}

					sheet.refreshSheet();
				}

				break;
			}

			case MotionEvent.ACTION_MOVE:
				if (isActive()) {
					int diff = x - firstOffset;

					// The drag may not bring the width to 0 or below; e.g. width 50 limits diff to
					// -49, leaving 1 pixel.
					int height = getSheetModel().getCell(0, focusIndex).getColumnPixelWidth();
					if (diff + height <= 0) {
						diff = -getSheetModel().getCell(0, focusIndex).getColumnPixelWidth() + 1;
					}
					scrollY = diff;
					sheet.refreshSheet();
				}
				break;

			case MotionEvent.ACTION_UP:
				if (isActive()) {
					int diff = x - firstOffset;

					// No movement only redraws, with no action recorded.
					if (diff == 0) {
						sheet.refreshSheet();
					} else {
						int beforeWidth = getSheetModel().getCell(0, focusIndex).getColumnPixelWidth();
						if (getSheetModel().isColumnHidden(focusIndex)) {

							// For a hidden column the amount passed is diff minus the current
							// width, and resize and unhide run together as one complex action.
							final Undoable resize = ActionsFactory
									.getInstance()
									.createResizeColumnAction(getSheetModel().getActiveSheetIndex(), focusIndex,
											beforeWidth / sheet.getSheetNavigator().getZoomScale(),
											((diff - beforeWidth) / sheet.getSheetNavigator().getZoomScale()), true);
							final Undoable unhide = ActionsFactory.getInstance().createUnhideColumnsAction(focusIndex,
									focusIndex, getSheetModel().getActiveSheetIndex());
							Undoable complex = ActionsFactory.getInstance()
									.createComplexActionFromArray(new Undoable[] { resize, unhide });
							ActionsFactory.getInstance().executeUndoableAction(complex);
						} else {
							// Both the current width and diff are divided by the zoom scale before
							// they reach the action.
							Undoable resize = ActionsFactory.getInstance().createResizeColumnAction(
									getSheetModel().getActiveSheetIndex(), focusIndex,
									beforeWidth / sheet.getSheetNavigator().getZoomScale(),
									(diff / sheet.getSheetNavigator().getZoomScale()), true);

							ActionsFactory.getInstance().executeUndoableAction(resize);
						}
					}
					// Resizing ends after ACTION_UP whether or not an action ran.
					setActive(false);
				}
				break;

			case MotionEvent.ACTION_CANCEL:
				// Cancel does not record a resize.
				invalidateIfActive();
				break;

			default:
				break;
			}
		}
	}
}
