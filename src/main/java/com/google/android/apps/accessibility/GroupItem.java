/*
 * Extends a text item with the ordered child items the group was built from, while the group's own
 * text and bounds are the ones the collector combined from those children.
 */
package com.google.android.apps.accessibility;

import android.graphics.Rect;

import java.util.ArrayList;

class GroupItem<T extends AccessibleTextItem> extends AccessibleTextItem {

	private ArrayList<T> children;

	public GroupItem(Rect bounds, String combined, int priority,
			ArrayList<T> items) {
		super(bounds, combined, priority);
		this.children = items;
	}

	final ArrayList<T> getChildren() {
		return children;
	}

	@Override
	public String toString() {
		return new StringBuilder("Rect ").append(getBounds()).append(" ")
				.append(getText()).toString();
	}
}
