package com.qo.android.text;

/**
 * One laid out line of a TextLayout: where it starts, its vertical place and size, its direction
 * runs and, once justified, its visible end and the widths of its spaces.
 */
final class LineInfo {
	/** Offset of the line's first character. */
	int start;
	/** Top of the line. */
	float top;
	float height;
	float descent;
	/** How much the line's descent grew while the line was laid out. */
	float descentDelta;
	/** Baseline y: the next line's top less this line's descent. */
	float spacing;
	/** Width of the visible characters (all of the line when justified). */
	float width;
	float maxWidth;
	/** 1 left to right, -1 right to left. */
	short direction = 1;
	/** Lengths of the direction runs of the line. */
	short[] runBreaks;
	/** Offset after the last character that is not a space or tab. */
	int visibleEnd;
	int[] spaceIndexes;
	float[] spaceWidths;
}
