/*
 * Configures the inherited insert-table grid: a 9 by 5 size, the grid view and its adapter,
 * spacing and column width in dp, a centered position, and the cell and mask drawables.
 */
package com.qo.android.quickword.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;

/**
 * A layout showing a mini table grid.
 */
public class GEDQWInsertTableLayout extends QWInsertTableLayout {

	/** Color used for highlighting the cells from the mini table. */
	private static final int HIGHLIGHT_COLOR = Color.rgb(76, 194, 255);

	/** Color used for the normal cell mask of the mini table. */
	private static final int LIGHT_HIGHLIGHT_COLOR = Color.rgb(190, 221, 237);

	public GEDQWInsertTableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final void initViews(Context context) {
		maxColumns = 9;
		maxRows = 5;

		grid = new InsertTableGridView(this, context);
		grid.setVerticalScrollBarEnabled(false);
		// applyDimension converts dp to pixels for this display, and the int cast truncates, e.g.
		// 3 dp at density 1.5 gives 4.5, so 4 px.
		final int MARGIN = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
				getResources().getDisplayMetrics());
		final int GAP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
				getResources().getDisplayMetrics());
		grid.setVerticalSpacing(MARGIN);
		grid.setHorizontalSpacing(GAP);
		adapter = new InsertTableAdapter(this, maxColumns, maxRows);
		grid.setAdapter(adapter);
		grid.setNumColumns(maxColumns);
		// The 3 dp margin plus 30 dp, each converted separately; at density 2.0 that is 6 + 60 =
		// 66 px.
		grid.setColumnWidth(MARGIN
				+ (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources()
						.getDisplayMetrics()));

		// -2 is WRAP_CONTENT for both sizes, so the grid keeps its natural size, centered in this
		// frame.
		addView(grid, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));

		cellDrawable = new ColorDrawable(Color.rgb(229, 229, 229));
		highlightMaskDrawable = new ColorDrawable(HIGHLIGHT_COLOR);
		normalMaskDrawable = new ColorDrawable(LIGHT_HIGHLIGHT_COLOR);
	}

}
