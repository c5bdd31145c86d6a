/*
 * LinearLayout-based action bar that keeps items grouped by an integer key, starting with one
 * empty list under group 2. Registered layout listeners are told each time a layout pass changes
 * its bounds. After inflation it attaches a click listener to the left icon wrapper view.
 */
package com.qo.android.quickcommon.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.qo.android.R$id;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;

public class QOStaticActionBar extends LinearLayout implements
		android.support.v4.content.h {
	/**
	 * Maps a group key to its items; LinkedHashMap keeps groups in the order they were first put.
	 */
	private LinkedHashMap<Integer, ArrayList<ActionBarItem>> itemsByGroup = new LinkedHashMap<Integer, ArrayList<ActionBarItem>>();
	
	private final ArrayList<ActionBarListener> layoutListeners = new ArrayList<ActionBarListener>();

	public QOStaticActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		new LinkedHashMap();
		new Hashtable();
		
		itemsByGroup.put(2, new ArrayList<ActionBarItem>());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Listeners run only when changed is true, and only after the superclass has laid out the
		// children.
		if ((changed) && (this.layoutListeners != null))
			for (ActionBarListener l2 : this.layoutListeners)
				l2.onLayoutChanged();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		findViewById(R$id.tracks);
		findViewById(R$id.actionbar_progress);
		// The inflated layout must contain this id, or the next line throws on a null view.
		View left_icon_wrapper = findViewById(R$id.left_icon_wrapper);

		left_icon_wrapper.setOnClickListener(new WrapperClickListener(this, left_icon_wrapper));
	}

	@Override
	public void setBackgroundColor(int backgroundColor) {
		super.setBackgroundColor(backgroundColor);
	}
}
