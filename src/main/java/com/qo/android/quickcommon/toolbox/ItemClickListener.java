package com.qo.android.quickcommon.toolbox;

import android.view.View;

/**
 * Implements OnClickListener for list view.
 */
final class ItemClickListener implements View.OnClickListener {

	private ToolboxListAdapter	adapter;
	private final int		position;

	/**
	 * Creates a click handler for the given adapter and its current position.
	 * 
	 * @param toolboxAdapter
	 *            adapter whose current position is captured.
	 */
	ItemClickListener(final ToolboxListAdapter toolboxAdapter) {
		this.adapter = toolboxAdapter;
		// Captured now, because adapter.position changes with every getView call.
		this.position = toolboxAdapter.position;
	}
	
	@Override
	public final void onClick(final View view) {
		if (this.adapter.colorSelector != null) {
			this.adapter.colorSelector.selectColor(this.position);
		}
		// The selection moves even when no colorSelector is set.
		this.adapter.setSelectedPosition(this.position);
	}
}
