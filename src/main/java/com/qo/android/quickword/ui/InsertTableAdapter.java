/*
 * Supplies the cells of the table-size grid, building each InsertTableCell once on first request
 * and returning that same view afterwards, so getView ignores convertView and parent. getItem and
 * getCell both go through getView and return the cached cell.
 */
package com.qo.android.quickword.ui;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.lormelio.android.R;

/**
 * Adapter for the insert table grid
 */
public final class InsertTableAdapter extends BaseAdapter {

	// Cells are created lazily and cached here.
	private final InsertTableCell[] cells;
	private QWInsertTableLayout table;

	/** CTOR */
	public InsertTableAdapter(QWInsertTableLayout table, int width, int height) {
		super();
		this.table = table;
		// One slot per grid cell, e.g. width 8 and height 6 give 48 positions; the count stays
		// fixed for this adapter.
		cells = new InsertTableCell[width * height];
	}

	/**
	 * Cell count.
	 */
	@Override
	public final int getCount() {
		return cells.length;
	}

	@Override
	public final Object getItem(int position) {
		return getCell(position);
	}

	public final InsertTableCell getCell(int position) {
		return (InsertTableCell) getView(position, null, null);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		InsertTableCell insertCell = null;

		// Positions outside the array return null instead of throwing.
		if (position >= 0 && position < cells.length) {
			if (cells[position] == null) {
				// Positions fill row by row, counted from 1: with maxColumns 8, position 10 gives
				// column 3 and row 2.
				int column = (position % table.maxColumns) + 1;
				int row = (position / table.maxColumns) + 1;

				insertCell = new InsertTableCell(table, table.getContext(), column, row);
				Resources res = insertCell.getResources();
				String cd = res.getString(R.string.table_insert_x_by_y, row, column);

				insertCell.setContentDescription(cd);
				// Highlighted only when both the column and the row are within the table's
				// selected size.
				insertCell.setHighlighted(column > table.selectedColumns
						|| row > table.selectedRows ? false : true);
				RelativeLayout frame = new RelativeLayout(table.getContext());
				frame.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
						AbsListView.LayoutParams.WRAP_CONTENT));
				cells[position] = insertCell;
			}
			insertCell = cells[position];
		}
		return insertCell;
	}
}
