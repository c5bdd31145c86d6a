/*
 * Supplies the paragraph-level factory for the collector, wrapping flushed lines, already sorted
 * and combined, in one paragraph group; the constructor ignores its argument.
 */
package com.google.android.apps.accessibility;

import android.graphics.Rect;

import java.util.ArrayList;

/**
 * Builds paragraphs out of line groups.
 */
final class ParagraphGroupBuilder extends
		ItemCollector<LineGroup, ParagraphGroup> {

	ParagraphGroupBuilder(AccessibleTextCollector collector) {
	}

	@Override
	protected ParagraphGroup create(Rect bounds, String combined, int priority,
			ArrayList<LineGroup> items) {
		return new ParagraphGroup(bounds, combined, priority, items);
	}
}
