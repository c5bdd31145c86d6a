package com.qo.android.quickcommon.toolbox;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.lormelio.android.R;

/**
 * ArrayAdapter used for displaying toolbox lists.
 * 
 * @param <T>
 *            Object used for inflating views in this instance.
 */
public final class ToolboxListAdapter<T> extends ArrayAdapter<T> {

	/** Selector notified about item clicks; never assigned, so it stays null. */
	GridColorSelector	colorSelector;
	int				position;
	private int		selectedPosition;

	public final void setSelectedPosition(final int position) {
		this.selectedPosition = position;
		// Redraws the rows so the highlight moves to the new position.
		notifyDataSetChanged();
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {

		final FontListItem line = (FontListItem) super.getView(position, convertView, parent);

		// Recorded so the ItemClickListener created below captures this row's position. The two
		// must run back to back within one getView call.
		this.position = position;

		// Both branches set a background because convertView may be recycled from a previously
		// selected row.
		if (this.selectedPosition == position) {
			line.setBackgroundResource(R.drawable.list_selector);
		} else {
			line.setBackgroundColor(0x00000000);
		}
		line.setOnClickListener(new ItemClickListener(this));
		return line;
	}

	/**
	 * Constructs a new adapter that inflates its rows from the given layout resource.
	 */
	protected ToolboxListAdapter(final Context context, final int resource) {
		super(context, resource);
	}
}
