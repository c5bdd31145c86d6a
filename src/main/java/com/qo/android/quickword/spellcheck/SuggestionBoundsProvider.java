/*
 * Computes the screen rectangle around the word at the controller's selection, so the suggestion
 * toolbox can be placed next to it. While the layout is changing, a range is selected, or there is
 * no selection or word, it returns the last rectangle it computed, which starts out empty.
 */
package com.qo.android.quickword.spellcheck;

import android.graphics.Rect;
import com.qo.android.quickword.cursor.CreateFilesTask;

import com.qo.android.quickcommon.ui.BoundsProvider;
import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.cursor.PositionNode;

import org.apache.poi.xwpf.usermodel.TextPosition;

/**
 * Provides dynamic bounds for the spell checker suggestion toolbox
 */
final class SuggestionBoundsProvider implements BoundsProvider {
	private SuggestionToolbar toolbar;
	private PageControl pageControl;
	private Rect bounds;

	SuggestionBoundsProvider(SuggestionToolbar toolbox, PageControl control) {
		this.toolbar = toolbox;
		this.pageControl = control;
		bounds = new Rect();
	}

	@Override
	public final Rect getBounds() {
		if (pageControl.isLayoutChanging()) {
			return bounds;
		}

		boolean rangeSelected = pageControl.getSelectionController().hasSelection();
		if (rangeSelected) {
			// range selection
			return bounds;
		}

		if (toolbar.controller.getSelection() == null) {
			return bounds;
		}

		TextPosition start = toolbar.controller.getSelection();
		if (start == null) {
			return bounds;
		}

		String word = toolbar.controller.getSelectedWord();
		if (word == null) {
			return bounds;
		}

		// The end lies word-length characters after the start, e.g. cursor 10 and word "teh" give
		// an end of 13.
		int startPos = start.getCursorPos();
		int endPos = startPos + word.length();
		TextPosition end = new TextPosition(start, endPos);

		float[] startBounds = CreateFilesTask.getBounds(start, pageControl, false, true);
		float[] endBounds = CreateFilesTask.getBounds(end, pageControl, false, true);

		// generate rectangle around the word
		int left = (int) startBounds[0];
		int top = (int) startBounds[1];
		// Adding 1 gives the right edge one extra pixel; the bottom adds the end bound's third
		// value to its top coordinate.
		int right = (int) endBounds[0] + 1;
		int bottom = (int) (endBounds[1] + endBounds[2]);
		bounds = new Rect(left, top, right, bottom);
		return bounds;
	}

}
