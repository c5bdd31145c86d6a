package com.google.android.apps.accessibility;

import android.graphics.Rect;

import java.util.ArrayList;

/**
 * Defines a line with words inside.  Lower level items are word pieces.
 */
final class LineGroup extends GroupItem<WordGroup> {

	/**
	 * Children are the words flushed together as one line.
	 */
	public LineGroup(Rect bounds, String combined, int priority,
			ArrayList<WordGroup> items) {
		super(bounds, combined, priority, items);
	}
}
