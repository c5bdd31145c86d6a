/*
 * Visits each paragraph that a block scan reaches and requests its check without force, so the
 * request joins the end of the engine queue.
 */
package com.qo.android.quickword.spellcheck;

import com.qo.android.quickword.cursor.PositionFilter;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XParagraph;

final class UnverifiedParagraphVisitor extends PositionFilter {
	private SpellCheckView view;

	UnverifiedParagraphVisitor(final SpellCheckView view) {
		this.view = view;
	}

	@Override
	public final boolean matches(final TextPosition position, final XParagraph paragraph) {
		view.checkParagraph(paragraph, false);
		return true;
	}
}
