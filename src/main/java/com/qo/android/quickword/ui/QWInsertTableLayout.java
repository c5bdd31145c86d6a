/*
 * A picker for the size of a new table. It builds a 9 by 5 grid of cells, and as a touch moves
 * across it, the selection grows to the last column and row whose cell starts at or before the
 * touch point. Cells inside the top-left rectangle are highlighted and the new size goes to the
 * listener. Touch down and touch up call the listener's undo and redo around the moves.
 * setSelectedSize presets a size, clamped to the grid.
 */
package com.qo.android.quickword.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.lormelio.android.R;
import com.qo.android.quickword.editors.TableEditActions;

public class QWInsertTableLayout extends FrameLayout implements android.support.v4.content.g {

	/**
	 * Colours applied with SRC_IN to the mask drawables: the first to normalMaskDrawable, the
	 * second to highlightMaskDrawable.
	 */
	private static final int NORMAL_CELL_COLOR = Color.rgb(125, 160, 179);
	private static final int HIGHLIGHT_CELL_COLOR = Color.rgb(76, 194, 255);

	protected GridView grid;
	protected InsertTableAdapter adapter;

	protected Drawable cellDrawable;

	protected Drawable normalMaskDrawable;
	protected Drawable highlightMaskDrawable;

	/**
	 * Grid size: the adapter is built from these two values, and cell index i maps to column i %
	 * maxColumns and row i / maxColumns.
	 */
	protected int maxColumns = 9;
	protected int maxRows = 5;

	private TableEditActions listener;

	/**
	 * One-based counts of the picked columns and rows; updateSelection compares against them to
	 * detect a change.
	 */
	int selectedColumns = 1, selectedRows = 1;
	private boolean suppressUpdate = false;

	static {
		Color.rgb(148, 148, 148);
	}

	public QWInsertTableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	protected void initViews(Context context) {
		grid = new InsertTableGridView(this, context);
		grid.setGravity(Gravity.CENTER);
		grid.setVerticalScrollBarEnabled(false);

		// 3dp converted to pixels for the spacing; vSpace is also added to the 30dp column width
		// so each column includes its gap.
		int vSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) 3.0, getResources().getDisplayMetrics());
		int hSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) 3.0, getResources().getDisplayMetrics());
		grid.setVerticalSpacing(vSpace);
		grid.setHorizontalSpacing(hSpace);

		adapter = new InsertTableAdapter(this, maxColumns, maxRows);
		grid.setAdapter(adapter);
		grid.setNumColumns(maxColumns);
		grid.setColumnWidth(vSpace + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) 30.0, getResources().getDisplayMetrics()));
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		addView(grid, lp);

		cellDrawable = this.getContext().getResources().getDrawable(R.drawable.sm_tbox_color_picker_cell);

		highlightMaskDrawable = this.getContext().getResources().getDrawable(R.drawable.sm_tbox_color_picker_cell_mask);
		// Both masks load the same resource, so mutate gives each one its own state; without it,
		// the second colour filter could tint the first mask as well.
		highlightMaskDrawable = highlightMaskDrawable.mutate();
		highlightMaskDrawable.clearColorFilter();
		highlightMaskDrawable.setColorFilter(HIGHLIGHT_CELL_COLOR, PorterDuff.Mode.SRC_IN);

		normalMaskDrawable = this.getContext().getResources().getDrawable(R.drawable.sm_tbox_color_picker_cell_mask);
		normalMaskDrawable = normalMaskDrawable.mutate();
		normalMaskDrawable.clearColorFilter();
		normalMaskDrawable.setColorFilter(NORMAL_CELL_COLOR, PorterDuff.Mode.SRC_IN);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if(listener != null) {
				listener.undo();
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Find the last column and row whose cell starts before the touch point
			int cols = 1;
			float x = event.getX();
			// Scans columns from the right; the first cell whose left edge, shifted by the grid's
			// position in this layout, is at or left of x sets the count. A touch left of every
			// cell leaves cols at 1.
			for(int i=maxColumns-1; i >= 0; --i) {
				InsertTableCell cell = adapter.getCell(i);
				int offset = grid.getLeft();
				if(x >= cell.getLeft()+offset) {
					cols = i+1;
					break;
				}
			}

			int rows = 1;
			float y = event.getY();
			for(int i=maxRows-1; i >= 0; --i) {
				// i * maxColumns is the first cell of row i; with 9 columns, row 2 starts at index
				// 18.
				InsertTableCell cell = adapter.getCell(i*maxColumns);
				int offset = grid.getTop();
				if(y >= cell.getTop()+offset) {
					rows = i+1;
					break;
				}
			}

			updateSelection(cols, rows);
		} else if (event.getAction() == MotionEvent.ACTION_UP){
			if(listener != null) {
				listener.redo();
			}
		}
		// The event still goes to the children after the selection is tracked.
		return super.dispatchTouchEvent(event);
	}

	final void updateSelection(int columns, int rows) {
		// The cells are repainted and the listener is called only when the size actually changes,
		// so moves within the same cell do nothing.
		if(selectedColumns != columns || selectedRows != rows) {
			selectedColumns = columns;
			selectedRows = rows;
			suppressUpdate = false;
			updateCellStates();

			if(listener != null) {
				listener.setCellWidth(selectedColumns,selectedRows);
			}

		}
		suppressUpdate = false;
	}

	private void updateCellStates() {
		int columnNumber, rowNumber;
		InsertTableCell cell;
		for (int i = 0; i < this.adapter.getCount(); ++i) {
			// With 9 columns, i = 10 is column 2 of row 2, so it is highlighted once the selection
			// is at least 2 by 2.
			columnNumber = i % maxColumns + 1;
			rowNumber = i / maxColumns + 1;
			cell = this.adapter.getCell(i);
			cell.setHighlighted(columnNumber <= selectedColumns && rowNumber <= selectedRows);
		}
	}

	public final void setSelectedSize(int columns, int rows) {
		suppressUpdate = false;
		// Sizes are clamped to the grid only from above, and unlike updateSelection this does not
		// notify the listener.
		selectedColumns = Math.min( columns, maxColumns );
		selectedRows = Math.min( rows, maxRows );
		updateCellStates();
	}

	/** Whether the picked cells show in the highlight colour (else in the selection colour). */
	final boolean isHighlightMode() {
		return !suppressUpdate;
	}

	public final void setListener(TableEditActions listener) {
		this.listener = listener;
	}

}
