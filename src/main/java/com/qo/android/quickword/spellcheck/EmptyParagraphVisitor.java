/*
 * Visits each paragraph that a block scan reaches and has the view request a forced check of it,
 * but only when no result is cached for that paragraph yet.
 */
package com.qo.android.quickword.spellcheck;

import com.qo.android.quickword.cursor.PositionFilter;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XParagraph;

final class EmptyParagraphVisitor extends PositionFilter {
	private SpellCheckView view;

	EmptyParagraphVisitor(SpellCheckView view) {
		this.view = view;
	}

	@Override
	public final boolean matches(final TextPosition position, final XParagraph paragraph) {
		view.checkNewParagraph(paragraph);
		return true;
	}
}
