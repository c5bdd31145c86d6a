/*
 * One square of the insert-table grid, drawn as three stacked views in a 30dip frame: a cell
 * background, a highlight mask and a selected mask, each using a drawable held by the owning
 * table. setHighlighted shows one mask, chosen by the table's highlight mode, and a click passes
 * this cell's stored row and column to the table's updateSelection.
 */
package com.qo.android.quickword.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.qo.android.utils.ViewUtils;

public final class InsertTableCell extends RelativeLayout implements View.OnClickListener {

	/** PRIVATE MEMBERS */
	final QWInsertTableLayout table;
	private final int row;
	private final int column;
	private final Paint paint;

	private final View backgroundView;
	private final View highlightView;
	private final View selectedView;

	public InsertTableCell(QWInsertTableLayout table, Context context, int row, int column) {
		super(context);
		this.table = table;

		// Not focusable but clickable, so taps still reach onClick.
		setFocusable(false);
		setClickable(true);
		this.row = row;
		this.column = column;

		// Listen for clicks on this cell
		setOnClickListener(this);

		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);

		// Convert 30dip to pixels.
		int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources()
				.getDisplayMetrics());
		// Both sides are 30dip, so on a screen with density 2.0 the frame is 60 by 60 pixels.
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources()
				.getDisplayMetrics());

		FrameLayout imageFrame = new FrameLayout(getContext());
		// Now set up the layers for deciding basic state of a cell in the table.
		backgroundView = new View(context);
		ViewUtils.setBackground(backgroundView, table.cellDrawable);
		// Layers are added in order, so the masks draw over the background; -1 is match parent for
		// both sides.
		imageFrame.addView(backgroundView, -1, -1);

		highlightView = new View(context);
		ViewUtils.setBackground(highlightView, table.highlightMaskDrawable);
		imageFrame.addView(highlightView, -1, -1);
		// Both masks start hidden until setHighlighted picks one.
		highlightView.setVisibility(View.INVISIBLE);

		selectedView = new View(context);
		ViewUtils.setBackground(selectedView, table.normalMaskDrawable);
		imageFrame.addView(selectedView, -1, -1);
		selectedView.setVisibility(View.INVISIBLE);

		RelativeLayout.LayoutParams params_ = new RelativeLayout.LayoutParams(width, height);
		params_.addRule(CENTER_IN_PARENT);
		addView(imageFrame, params_);
	}

	@Override
	public final void onClick(View v) {
		table.updateSelection(row, column);
	}

	public final void setHighlighted(boolean highlighted) {
		// Stops any running animation on the selected mask before its visibility changes.
		this.selectedView.clearAnimation();
		if (table.isHighlightMode()) {
			this.highlightView.setVisibility(highlighted ? View.VISIBLE : View.INVISIBLE);
			// In highlight mode the unused mask is GONE rather than INVISIBLE; the other branch
			// does the same the other way round.
			this.selectedView.setVisibility(View.GONE);
		} else {
			this.highlightView.setVisibility(View.GONE);
			this.selectedView.setVisibility(highlighted ? View.VISIBLE : View.INVISIBLE);
		}
		this.invalidate();
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Let super do the drawing, our underlying framelayout will draw the images
	}
}
