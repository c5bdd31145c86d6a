package com.google.android.apps.accessibility;

import android.graphics.Rect;

import java.util.ArrayList;

/**
 * Represents a paragraph and is constructed out of line items.
 */
final class ParagraphGroup extends GroupItem<LineGroup> {
	
	/**
	 * Children are the lines closed before nextParagraph flushed them.
	 */
	public ParagraphGroup(Rect bounds, String combined, int priority,
			ArrayList<LineGroup> items) {
		super(bounds, combined, priority, items);
	}
}
