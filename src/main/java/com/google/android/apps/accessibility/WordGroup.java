package com.google.android.apps.accessibility;

import android.graphics.Rect;

import java.util.ArrayList;

/**
 * Represents a word piece.  Lower level elements are word items.
 */
final class WordGroup extends GroupItem<WordItem> {
	
	/**
	 * Children are the word items flushed together as one word.
	 */
	public WordGroup(Rect bounds, String combined, int priority,
			ArrayList<WordItem> items) {
		super(bounds, combined, priority, items);
	}
}
