package com.qo.android.quicksheet.dragpoint;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quicksheet.SheetController2;
import com.qo.android.quicksheet.SheetInputController;
import com.qo.android.quicksheet.actions.ActionsFactory;
import com.qo.android.quicksheet.autofill.AutofillProcessor;
import com.qo.android.quicksheet.autofill.instrumentation.Direction;
import com.qo.android.quicksheet.autofill.instrumentation.MergedCellsHelper;
import com.qo.android.utils.ToastCompat;
import com.qo.logger.Logger2;
import com.lormelio.android.R;
import org.apache.poi.ss.util.b;

/**
 * DragPoint, that handles Autofill operation.
 */
public final class AutofillPoint extends DragPoint {

	private SheetInputController sheet;
	private b sourceRange;
	private b dragRange;
	private MergedCellsHelper mergedCells;

	/**
	 * Set by dragTo once the drag leaves the source range on one side; applyAutofill does nothing
	 * while it is NONE, and a diagonal drag keeps whatever was set before.
	 */
	private Direction direction = Direction.NONE;
	
	/**
	 * Set true at the start of applyAutofill and cleared only when the drag range equals the
	 * source or no direction was chosen; a failed validation leaves it true.
	 */
	private boolean changed;


	/**
	 * Constructor
	 * 
	 * @param context context
	 */
	public AutofillPoint(Context context) {

		// Without a context the width and height stay zero.
		if (context != null) {
			Resources res = context.getResources();
			Drawable drw = res.getDrawable(R.drawable.qs_sm_control_autofill);

			// Bitmap drawables give their pixel size, other drawables their minimum size; both go
			// through scaleSize, so a 20 px bitmap gives a 35 px point.
			if (drw instanceof BitmapDrawable) {
				BitmapDrawable bitmap = (BitmapDrawable) drw;
				int width = DragPointManager.scaleSize(bitmap.getBitmap().getWidth());
				int height = DragPointManager.scaleSize(bitmap.getBitmap().getHeight());

				setWidth(width);
				setHeight(height);
			} else {
				int minWidth = DragPointManager.scaleSize(drw.getMinimumWidth());
				int minHeight = DragPointManager.scaleSize(drw.getMinimumHeight());

				setWidth(minWidth);
				setHeight(minHeight);
			}
		}
	}

	/**
	 * Bind initial range with AutofillPoint. It will be used for further autofill operation
	 * 
	 * @param range initial range
	 * @param sheet SheetController
	 */
	public final void start(b range, SheetInputController sheet) {
		// Resetting the direction keeps a previous drag from carrying over; sheet must not be null
		// because it is used before it is stored.
		direction = Direction.NONE;
		sourceRange = range;
		mergedCells = new MergedCellsHelper(sheet.getSheetModel(), range);
		dragRange = new b(range);
		this.sheet = sheet;
	}

	/**
	 * Perform autofill operation
	 */
	public final void applyAutofill() {
		// Assume a change; the two checks below clear it for a drag that went nowhere.
		changed = true;

		b dragHere = new b(dragRange);
		b selectHere = new b(sourceRange);
		if (dragHere.equals(selectHere)) {
			changed = false;
		} else if (direction == Direction.NONE) {
			changed = false;
		} else {
			// All messages are read up front; error holds the one to show if a step below throws,
			// and stays the general one for any unexpected failure.
			String general = sheet.getActivity().getString(R.string.qs_autofill_general_error); 
			String notValid = sheet.getActivity().getString(R.string.qs_autofill_source_selection_is_not_valid);
			String incompat = sheet.getActivity()
					.getString(R.string.qs_autofill_merged_cells_have_incompatible_size);
			String error = general;
			try {
				SheetController2 sController = sheet.getSheetModel();
				MergedCellsHelper cells = new MergedCellsHelper(sController, selectHere);
				// Validation failures are thrown so they share the catch below with any other
				// error.
				if (!cells.isValid()) {
					error = notValid;
					throw new RuntimeException(notValid);
				}

				AutofillProcessor autofillProc = new AutofillProcessor(sController,
						selectHere, dragHere, direction);
				if (!autofillProc.isMergeCompatible()) {
					error = incompat;
					throw new RuntimeException(incompat);
				}
			} catch (Throwable e) {
				// On any failure the selection goes back to the source range, a long toast shows
				// the message, and no action is created or run.
				Logger2.error(e);
				sheet.getSheetModel().applySelection(selectHere);
				Context context = sheet.getActivity();
				ToastCompat.makeText(context, error, Toast.LENGTH_LONG).show();
				return;
			}

			// Created and run through the actions factory as an Undoable, so the fill takes part
			// in undo.
			Undoable autofillAction = ActionsFactory.getInstance().createAutoFillAction(
					selectHere, dragHere, direction);
			ActionsFactory.getInstance().executeUndoableAction(autofillAction);
		}
	}

	/**
	 * This point is moved by dragTo, not by the generic edge logic, so it never starts a drag or
	 * takes a tap here.
	 */
	@Override
	public final boolean isPastEdge(float x, float y) {
		return false;
	}

	@Override
	public final boolean hitTest(float x, float y, Rect rect, Rect overlay) {
		return false;
	}

	/**
	 * Ignores the argument and returns the current drag range object itself.
	 */
	@Override
	public final b extendRange(b range) {
		// not used for extending
		return dragRange;
	}

	@Override
	public final b shrinkRange(b range) {
		// not used for extending
		return dragRange;
	}

	@Override
	public final Rect adjustRect(int startX, int startY, int endX, int endY, Rect screen) {
		return null;
	}

	/**
	 * @return selection range, formed by autofill operation
	 */
	public final b getDragRange() {
		return dragRange;
	}

	/**
	 * Update dragRange for further processing
	 * 
	 * @param range new range
	 */
	public final void setDragRange(b range) {
		// range must not be null.
		dragRange = range.C();
	}

	/**
	 * @return true if autofill operation changed spreadsheet data. False otherwise
	 */
	public final boolean isChanged() {
		return changed;
	}


	/**
	 * Limit column number by the merged cells bounds
	 * 
	 * @param row column number
	 * @param stepSize number of columns to move
	 * @return column number, aligned with the bounds; the first source column if it stays negative
	 */
	private int wrapColumn(int row, int stepSize) {
		// Adds stepSize until the value is not negative, then, if it reaches the merged maximum
		// column, subtracts stepSize until it no longer exceeds it. With step 3, -5 becomes 1;
		// with max 10, 14 becomes 8. stepSize must be positive or the first loop never ends.
		if (row < 0) {
			while (row < 0) {
				row = row + stepSize;
			}
		}
		
		if (row >= mergedCells.getMaxColumn()) {
			while (row > mergedCells.getMaxColumn()) {
				row = row - stepSize;
			}
		}
		
		// Reached only when the subtraction above went below zero, e.g. 2 with max 1 and step 3
		// gives -1.
		if (row < 0) {
			return sourceRange.e();
		}
		
		return row;
	}
	
	/**
	 * Limit row number by the merged cells bounds
	 * 
	 * @param column row number
	 * @param stepSize number of rows to move
	 * @return row number, aligned with the bounds; the first source row if it stays negative
	 */
	private int wrapRow(int column, int stepSize) {
		// Same steps as wrapColumn, bounded by the merged maximum row; with step 2, -3 becomes 1.
		if (column < 0) {
			while (column < 0) {
				column = column + stepSize;
			}
		}
		
		if (column >= mergedCells.getMaxRow()) {
			while (column > mergedCells.getMaxRow()) {
				column = column - stepSize;
			}
		}

		if (column < 0) {
			return sourceRange.d();
		}
		
		return column;
	}
	
	/**
	 * Calculate dragged selection range
	 *
	 * @param newY - row under the drag point
	 * @param newX - column under the drag point
	 * @return new dragged selection range
	 */
	public final b dragTo(int newY, int newX) {

		// As used below, newX is tested against the source row bounds and sets the LEFT or RIGHT
		// edge; newY is tested against the column bounds and sets UP or DOWN.
		int sourceRowMin = sourceRange.e();
		int sourceRowMax = sourceRange.i();
		int sourceColumnMin = sourceRange.d();
		int sourceColumnMax = sourceRange.f();
		
		boolean ltRows = newX < sourceRowMin;
		boolean gtRows = newX > sourceRowMax;
		boolean rowDirection = ltRows || gtRows;
		
		boolean ltColumns = newY < sourceColumnMin;
		boolean gtColumns = newY > sourceColumnMax;
		boolean columnDirection = ltColumns || gtColumns;
		
		// With merged cells the distance past the source is rounded up to a multiple of stepSize:
		// 5 with step 3 becomes 6. stepSize must not be zero, or the modulo throws.
		if (mergedCells.hasMergedCells()) {
			// An invalid merged layout pins both coordinates to the source start; the direction
			// flags above were already computed and stay as they were.
			if (!mergedCells.isValid()) {
				newY = sourceRange.d();
				newX = sourceRange.e();
			} else if (ltRows) {
				int stepSize = sourceRange.h();
				int size = Math.abs(newX - sourceRowMin);
				if (size % stepSize != 0) {
					int mod = size / stepSize + 1;
					size = stepSize * mod;
				}
				newX = sourceRowMin - size;
				newX = wrapColumn(newX, stepSize); 
			} else if (gtRows) {
				int stepSize = sourceRange.h();
				int size = Math.abs(newX - sourceRowMax);
				if (size % stepSize != 0) {
					int mod = size / stepSize + 1;
					size = stepSize * mod;
				}
				newX = sourceRowMax + size;
				newX = wrapColumn(newX, stepSize); 
			} else if (ltColumns) {
				int stepSize = sourceRange.g();
				int size = Math.abs(newY - sourceColumnMin);
				if (size % stepSize != 0) {
					int mod = size / stepSize + 1;
					size = stepSize * mod;
				}
				newY = sourceColumnMin - size;
				newY = wrapRow(newY, stepSize); 
			} else if (gtColumns) {
				int stepSize = sourceRange.g();
				int size = Math.abs(newY - sourceColumnMax);
				if (size % stepSize != 0) {
					int mod = size / stepSize + 1;
					size = stepSize * mod;
				}
				newY = sourceColumnMax + size;
				newY = wrapRow(newY, stepSize); 
			}
		}
		
		b result = null;
		// Inside the source on both axes: no fill, and the drag range goes back to the source.
		if (!rowDirection && !columnDirection) {
			direction = Direction.NONE;
			dragRange = sourceRange.C();
			result = dragRange;
		} else {
			// Outside on both axes: a direction found earlier is kept; without one the source
			// range is returned and no direction is chosen.
			if (rowDirection && (rowDirection == columnDirection)) {
				// dragged diagonally: keep the current direction, if there is one
				if (direction == Direction.NONE) {
					dragRange = sourceRange.C();
					return dragRange;
				}
			} else if (ltRows) {
				// determine direction
				direction = Direction.LEFT;
			} else if (gtRows) {
				direction = Direction.RIGHT;
			} else if (ltColumns) {
				direction = Direction.UP;
			} else if (gtColumns) {
				direction = Direction.DOWN;
			} else {
				throw new RuntimeException("Some logic failure...");
			}

			// selection and direction found
			dragRange = sourceRange.C();
			// Only the edge on the drag side moves; constrainToDirection then resets the other
			// axis to the source extent.
			switch (direction) {
			case LEFT:
				dragRange.e(newX);
				break;
			case RIGHT:
				dragRange.g(newX);
				break;
			case UP:
				dragRange.d(newY);
				break;
			case DOWN:
				dragRange.f(newY);
				break;
			default:
				throw new RuntimeException("Some logic failure...");
			}

			constrainToDirection(dragRange);
			result = dragRange;
		}

		return result;
	}
	
	/**
	 * Align selection range to match current constraint.
	 *
	 * @param range range to constraint
	 */
	public final void constrainToDirection(b range) {
		
		// Vertical fills take the source's horizontal extent and horizontal fills its vertical
		// one; with NONE the range is left as it is.
		if (direction == Direction.UP || direction == Direction.DOWN) {
			range.e(sourceRange.e());
			range.g(sourceRange.i());
		} else if (direction == Direction.LEFT || direction == Direction.RIGHT) {
			range.d(sourceRange.d());
			range.f(sourceRange.f());
		}
	}
}
