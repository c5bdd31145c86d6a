/*
 * Visits each paragraph that a block scan reaches and drops its cached spell-check result, looked
 * up by String.valueOf of the paragraph's l(), so old underlines are not drawn.
 */
package com.qo.android.quickword.spellcheck;

import com.qo.android.quickword.cursor.PositionFilter;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XParagraph;

final class ParagraphEraseVisitor extends PositionFilter {
	private SpellCheckView view;

	ParagraphEraseVisitor(final SpellCheckView view) {
		this.view = view;
	}

	@Override
	public final boolean matches(final TextPosition position, final XParagraph paragraph) {
		view.spellChecker.removeResult(String.valueOf(paragraph.l()));
		return true;
	}
}
