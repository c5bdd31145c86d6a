/*
 * Builds a table layout toolbox tab from an inflated layout and wires ten image buttons and two
 * adjustment controls to a TableControlsFacade. Button clicks come back to this object's onClick,
 * which picks one facade method per button by view identity. Width and height steps go through
 * CellWidthAdjuster and CellHeightAdjuster, which reach the facade through the package-visible
 * editor field. Callers embed the view from getRootView, push current sizes through setCellWidth
 * and setCellHeight, and attach the table styles handler separately.
 */
package com.qo.android.quickword.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.qo.android.quickcommon.ui.AdjustmentControl;
import com.qo.android.quickword.editors.TableControlsFacade;
import com.lormelio.android.R;

/**
 * Toolbox tab with table layout operations
 * such as insert column/row, delete table, etc.
 * 
 */
public final class TableToolbox implements  android.support.v4.content.g, View.OnClickListener {
	/**
	 * Computed once, when the class loads: the result of c(250f) floored to one decimal place,
	 * e.g. 12.37 becomes floor(123.7) / 10 = 12.3.
	 */
	private final static double DEFAULT_CELL_HEIGHT = Math.floor(android.support.v4.content.a.c(250.0F) * 10.0) / 10.0;
	private final static double DEFAULT_CELL_WIDTH = Math.floor(android.support.v4.content.a.c(250.0F) * 10.0) / 10.0;

	private final View rootView;
	private ImageButton insertRowAboveButton;
	private ImageButton insertRowBelowButton;
	private ImageButton insertColumnLeftButton;
	private ImageButton insertColumnRightButton;
	private ImageButton deleteRowButton;
	private ImageButton deleteCellLeftButton;
	private ImageButton deleteCellUpButton;
	private ImageButton deleteColumnButton;
	private ImageButton deleteTableButton;
	private ImageButton mergeCellsButton;
	private AdjustmentControl cellWidthControl;
	private AdjustmentControl cellHeightControl;
	private Button tableStylesButton;

	/**
	 * Package-visible so the adjuster listeners can forward steps to it; it is assigned before any
	 * listener is attached.
	 */
	final TableControlsFacade editor;

	public TableToolbox(Context context, TableControlsFacade contr) {
		// Inflated with a null parent, so the view is not attached here; getRootView returns it
		// for the caller to place.
		rootView = LayoutInflater.from(context).inflate(
		        R.layout.tbox_qw_table_layout_tab, null);

		editor = contr;

		insertRowAboveButton = (ImageButton) rootView.findViewById(R.id.button_insert_row_above);
		insertRowBelowButton = (ImageButton) rootView.findViewById(R.id.button_insert_row_below);
		insertColumnLeftButton = (ImageButton) rootView.findViewById(R.id.button_insert_column_left);
		insertColumnRightButton = (ImageButton) rootView.findViewById(R.id.button_insert_column_right);
		deleteRowButton = (ImageButton) rootView.findViewById(R.id.button_delete_row);
		deleteCellLeftButton = (ImageButton) rootView.findViewById(R.id.button_delete_cell_left);
		deleteCellUpButton = (ImageButton) rootView.findViewById(R.id.button_delete_cell_up);
		deleteColumnButton = (ImageButton) rootView.findViewById(R.id.button_delete_column);
		deleteTableButton = (ImageButton) rootView.findViewById(R.id.button_delete_table);
		mergeCellsButton = (ImageButton) rootView.findViewById(R.id.button_merge_cells);
		// Each control pairs its decrease and increase views with the value text and a content
		// description resource.
		cellWidthControl = new AdjustmentControl(rootView
		        .findViewById(R.id.tbox_qw_table_layout_cell_width_decrease),
		        rootView.findViewById(R.id.tbox_qw_table_layout_cell_width_increase),
		        (TextView) rootView.findViewById(R.id.tbox_qw_table_layout_cell_width_value),
		        R.string.table_column_width_content_description);
		cellHeightControl = new AdjustmentControl(rootView
		        .findViewById(R.id.tbox_qw_table_layout_cell_height_decrease),
		        rootView.findViewById(R.id.tbox_qw_table_layout_cell_height_increase),
		        (TextView) rootView.findViewById(R.id.tbox_qw_table_layout_cell_height_value),
		        R.string.table_row_height_content_description);
		// Both controls get their default constant, 100.0 and a 0.1 step, which matches the one
		// decimal the defaults are floored to.
		cellWidthControl.setRangeAndStep(DEFAULT_CELL_WIDTH, 100.0, 0.1);
		cellHeightControl.setRangeAndStep(DEFAULT_CELL_HEIGHT, 100.0, 0.1);
		tableStylesButton = (Button) rootView.findViewById(R.id.table_styles_button);

		// Every button shares this one listener, so onClick must tell them apart; the table styles
		// button is left to setTableStylesListener.
		insertRowAboveButton.setOnClickListener(this);
		insertRowBelowButton.setOnClickListener(this);
		insertColumnLeftButton.setOnClickListener(this);
		insertColumnRightButton.setOnClickListener(this);
		deleteRowButton.setOnClickListener(this);
		deleteColumnButton.setOnClickListener(this);
		deleteCellLeftButton.setOnClickListener(this);
		deleteCellUpButton.setOnClickListener(this);
		deleteTableButton.setOnClickListener(this);
		mergeCellsButton.setOnClickListener(this);
		// Width steps reach the facade's zoomIn and height steps its zoomOut, each passing the
		// step factor.
		cellWidthControl.setListener(new CellWidthAdjuster(this));
		cellHeightControl.setListener(new CellHeightAdjuster(this));

	}

	@Override
	public final void onClick(View view) {
		// Matches by reference against the stored buttons, so a view not listed here is ignored;
		// the insert buttons pass true for below or right and false for above or left.
		if (view == insertRowBelowButton) {
			editor.showSelection(true);
		} else if (view == insertRowAboveButton) {
			editor.showSelection(false);
		} else if (view == insertColumnLeftButton) {
			editor.hideSelection(false);
		} else if (view == insertColumnRightButton) {
			editor.hideSelection(true);
		} else if (view == deleteTableButton) {
			editor.undoAction();
		} else if (view == deleteCellLeftButton) {
			editor.enableControls();
		} else if (view == deleteCellUpButton) {
			editor.disableControls();
		} else if (view == deleteRowButton) {
			editor.redoAction();
		} else if (view == deleteColumnButton) {
			editor.clearAction();
		} else if (view == mergeCellsButton) {
			editor.refreshAction();
		}
	}

	public final void setCellHeight(double height) {
		cellHeightControl.setValue(height);
	}

	public final void setCellWidth(double width) {
		cellWidthControl.setValue(width);
	}

	public final View getRootView() {
		return rootView;
	}

	public final void setTableStylesListener(View.OnClickListener listener) {
		tableStylesButton.setOnClickListener(listener);
	}
}
