package com.google.android.apps.accessibility;

import android.graphics.Rect;

/**
 * A piece of text from a single draw call.
 */
final class WordItem extends AccessibleTextItem {
	/**
	 * Every word item has priority 0, so words are ordered only by creation.
	 */
	WordItem(Rect bounds, float y, String text, int priority, float[] widths) {
		super(bounds, text, 0);
	}
}
