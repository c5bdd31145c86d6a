/*
 * Pairs a grid of cells with row and column steppers for choosing a table size and keeps both in
 * step. Stepper changes resize the grid selection and, unless a press is in progress, report the
 * size through setCellWidth on the table edit listener. onAdjustStart and onAdjustEnd bracket a
 * held press, so repeated steps only move the grid and the final size goes out once at the end.
 * The grid reports taps back through a ToolboxEditorListener.
 */
package com.qo.android.quickword.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qo.android.quickcommon.ui.AdjustmentControl;
import com.qo.android.quickcommon.ui.AdjustmentListener;
import com.qo.android.quickword.editors.TableEditActions;
import com.lormelio.android.R;

/**
 * Simply contains the grid layout and the +/- controls...
 */
public final class InsertTableSizePicker extends FrameLayout implements android.support.v4.content.g, AdjustmentListener {
	
	/** PRIVATE MEMBERS */
	TableEditActions listener;
	
	/**
	 * Column details
	 */
	protected AdjustmentControl rowsStepper = null;
	protected AdjustmentControl columnsStepper = null;
	private QWInsertTableLayout grid;
	private boolean unused = false;
	private boolean interacting = false;

	/**
	 * Constructor
	 * 
	 */
	public InsertTableSizePicker(Context context) {
		super(context);
		// Starts from 1 by 1; the stepper fields are still null at this point in construction, so
		// these defaults are the ones used.
		int w = 1;
		int h = 1;
		if (null != columnsStepper && null != rowsStepper) {
			w = (int) columnsStepper.getValue();
			h = (int) rowsStepper.getValue();
		}
		// Clears any children before inflating, so the inflated layout is the only content.
		removeAllViewsInLayout();
		LayoutInflater.from(getContext()).inflate(R.layout.tab_ged_insert_table, this);
		// Set up the steppers.
		columnsStepper = new AdjustmentControl(findViewById(R.id.insert_table_columns_decrease), findViewById(R.id.insert_table_columns_increase), (TextView) findViewById(R.id.insert_table_columns_value), R.string.table_num_columns);
		rowsStepper = new AdjustmentControl(findViewById(R.id.insert_table_rows_decrease), findViewById(R.id.insert_table_rows_increase), (TextView) findViewById(R.id.insert_table_rows_value), R.string.table_num_rows);
		grid = (QWInsertTableLayout) findViewById(R.id.insert_table_grid);
		// Both steppers allow 1 to 63 in steps of 1.
		columnsStepper.setRangeAndStep(1, 63, 1);
		rowsStepper.setRangeAndStep(1, 63, 1);
		columnsStepper.setValue(w);
		rowsStepper.setValue(h);
		columnsStepper.setListener(this);
		rowsStepper.setListener(this);
		grid.setSelectedSize(w, h);
		grid.setListener(new ToolboxEditorListener(this));
	}
	
	/**
	 * Set the action handler
	 * 
	 * @param listener
	 */
	public final void setListener(TableEditActions listener) {
		this.listener = listener;
	}

	@Override
	public final void onIncrement(double value) {
		// While a press is held, only the grid follows the steppers; the listener waits for
		// onAdjustEnd.
		if (listener != null && !interacting)
			listener.setCellWidth((int) columnsStepper.getValue(), (int) rowsStepper.getValue());
		grid.setSelectedSize((int) columnsStepper.getValue(), (int) rowsStepper.getValue());
	}

	@Override
	public final void onDecrement(double value) {
		if (listener != null && !interacting)
			listener.setCellWidth((int) columnsStepper.getValue(), (int) rowsStepper.getValue());
		grid.setSelectedSize((int) columnsStepper.getValue(), (int) rowsStepper.getValue());
	}

	@Override
	public final void onAdjustStart() {
		interacting = true;
	}

	@Override
	public final void onAdjustEnd() {
		// Ends the held press and reports the final size once, whatever steps came before.
		interacting = false;
		if (listener != null)
			listener.setCellWidth((int) columnsStepper.getValue(), (int) rowsStepper.getValue());
		grid.setSelectedSize((int) columnsStepper.getValue(), (int) rowsStepper.getValue());
	}

	/**
	 * Returns the number of columns picked
	 */
	public final int getColumnCount() {
		// Rounded rather than truncated, e.g. a value of 4.9999 gives 5.
		return (int) Math.round(columnsStepper.getValue());
	}

	/**
	 * Returns the number of rows
	 */
	public final int getRowCount() {
		return (int) Math.round(rowsStepper.getValue());
	}
}
