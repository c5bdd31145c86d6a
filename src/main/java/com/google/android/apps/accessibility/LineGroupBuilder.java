package com.google.android.apps.accessibility;

import android.graphics.Rect;

import java.util.ArrayList;

/**
 * Builds a line group from a sequence of word groups.
 */
final class LineGroupBuilder extends ItemCollector<WordGroup, LineGroup> {

	LineGroupBuilder(AccessibleTextCollector collector) {
	}

	/**
	 * Wraps the flushed words, their joined text and bounds into a LineGroup.
	 */
	@Override
	protected LineGroup create(Rect bounds, String combined, int priority,
			ArrayList<WordGroup> items) {
		return new LineGroup(bounds, combined, priority, items);
	}
}
