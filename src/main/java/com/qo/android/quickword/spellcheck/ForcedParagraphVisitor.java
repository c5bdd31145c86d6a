/*
 * Visits each paragraph that a block scan reaches and requests its check with force set, which
 * puts the request at the front of the engine queue.
 */
package com.qo.android.quickword.spellcheck;

import com.qo.android.quickword.cursor.PositionFilter;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XParagraph;

final class ForcedParagraphVisitor extends PositionFilter {
	private SpellCheckView view;

	ForcedParagraphVisitor(final SpellCheckView view) {
		this.view = view;
	}

	@Override
	public final boolean matches(final TextPosition position, final XParagraph paragraph) {
		view.checkParagraph(paragraph, true);
		return true;
	}
}
