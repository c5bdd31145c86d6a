package com.qo.android.quickword.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.GridView;

public final class InsertTableGridView extends GridView {

	/**
	 * CTOR
	 * 
	 * @param owner
	 */
	public InsertTableGridView(QWInsertTableLayout owner, Context context) {
		super(context);
	}

	/**
	 * Drops any MotionEvent.ACTION_MOVE events and returns false for them; all other events are
	 * handled by the GridView.
	 */
	@Override
	public final boolean onTouchEvent(MotionEvent ev) {
		// Moves are dropped so a drag does not scroll the grid. Taps and other actions go through
		// normally.
		if (ev.getAction() == MotionEvent.ACTION_MOVE)
			return false;

		return super.onTouchEvent(ev);
	}
}
