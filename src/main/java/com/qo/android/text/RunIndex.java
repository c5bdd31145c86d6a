package com.qo.android.text;

import android.graphics.Typeface;

/**
 * Reads what TextLayout needs from the runs of a paragraph, whatever the document model: where a
 * run starts, its inline object, and its character style. Some members have two names, as the
 * editors name them; each pair hands on to the other, so an editor implements one of the two.
 */
public interface RunIndex {

	/** Offset of the run's first character. */
	default int getStartAt(Object run) {
		return getStartIndex(run);
	}

	default int getStartIndex(Object run) {
		return getStartAt(run);
	}

	/** The object drawn in place of the run's text, or null for text. */
	InlineObject getInlineObject(Object run);

	/** The least height above the baseline the run's line must have (drop caps); 0 for none. */
	default float getMinTop(Object run) {
		return 0;
	}

	default int getExtraSpace(Object run) {
		return 0;
	}

	default boolean isStrikethrough(Object run) {
		return hasStrike(run);
	}

	default boolean hasStrike(Object run) {
		return isStrikethrough(run);
	}

	default boolean isUnderlined(Object run) {
		return hasUnderline(run);
	}

	default boolean hasUnderline(Object run) {
		return isUnderlined(run);
	}

	/** "superscript", "subscript" or another value for the baseline. */
	default String getVerticalAlign(Object run) {
		return getBaselineLabel(run);
	}

	default String getBaselineLabel(Object run) {
		return getVerticalAlign(run);
	}

	default int getBackgroundColor(Object run) {
		return 0;
	}

	int getColor(Object run);

	/** Size in points. */
	float getFontSize(Object run);

	boolean isBold(Object run);

	boolean isItalic(Object run);

	/** Bold that the typeface lacks and the paint must add. */
	default boolean isBoldStyle(Object run) {
		return false;
	}

	/** Italic that the typeface lacks and the paint must add. */
	default boolean isItalicStyle(Object run) {
		return false;
	}

	default boolean isAllCaps(Object run) {
		return false;
	}

	default boolean isSmallCaps(Object run) {
		return false;
	}

	Typeface getTypeface(Object run);

	String getFontName(Object run);
}
