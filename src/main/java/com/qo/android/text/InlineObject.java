package com.qo.android.text;

import android.graphics.Canvas;

/**
 * An object drawn in the text in place of a run's characters (a picture, a line number): it takes
 * getWidth() on the line and rises getHeight() above the baseline.
 */
public interface InlineObject {

	/** Stands for an object that is drawn elsewhere (anchored pictures): no room, nothing drawn. */
	InlineObject PLACEHOLDER = new InlineObject() {
		@Override
		public int getWidth() {
			return 0;
		}

		@Override
		public int draw(Canvas canvas, float x, float y, float scale) {
			return 0;
		}
	};

	int getWidth();

	/** Height above the baseline; by default the vertical offset. */
	default int getHeight() {
		return getVerticalOffset();
	}

	default int getVerticalOffset() {
		return 0;
	}

	/** Draws the object with its baseline at y and returns the width used. */
	int draw(Canvas canvas, float x, float y, float scale);
}
