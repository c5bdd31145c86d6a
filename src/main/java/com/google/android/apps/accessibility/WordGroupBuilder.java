package com.google.android.apps.accessibility;

import android.graphics.Rect;

import java.util.ArrayList;

/**
 * Builds a word group from a sequence of word items.
 */
final class WordGroupBuilder extends ItemCollector<WordItem, WordGroup> {

	WordGroupBuilder(AccessibleTextCollector collector) {
	}

	/**
	 * Wraps the flushed word items, their joined text and bounds into a WordGroup.
	 */
	@Override
	protected WordGroup create(Rect bounds, String combined, int priority,
			ArrayList<WordItem> items) {
		return new WordGroup(bounds, combined, priority, items);
	}
}
