package com.qo.android.text;

import java.util.ArrayList;

import org.apache.poi.commonxml.model.Tab;

import com.qo.android.spans.AbstractSpanLayout;
import com.qo.android.spans.QOAlignmentSpan;

/**
 * What a TextLayout needs of its paragraph: alignment, line spacing layout, indents, tab stops,
 * bullet and drop cap.
 */
public class ParagraphSettings {

	public QOAlignmentSpan alignment;
	/** Lays out the lines (line spacing, space before and after). */
	public AbstractSpanLayout spanLayout;
	/**
	 * Left indent, extra indent of the first line, extra indent of the other lines and right
	 * indent, unscaled.
	 */
	public int[] indents = new int[4];
	public Object bullet;
	public ArrayList<Tab> tabStops;
	public DropCap dropCap;
	public boolean useDropCap;
	/** Set for the plain settings of a layout that has no paragraph properties of its own. */
	public boolean stub;

	public ParagraphSettings() {
	}

	public ParagraphSettings(QOAlignmentSpan alignment, AbstractSpanLayout spanLayout, int[] indents) {
		this.alignment = alignment;
		this.spanLayout = spanLayout;
		this.indents = indents;
	}

	/** Where the text of the first or of a later line starts, scaled. */
	public float getIndent(boolean firstLine, float scale, float wrapWidth) {
		if (indents == null) {
			return 0;
		}
		return (indents[0] + (firstLine ? indents[1] : indents[2])) * scale;
	}

	/** The right indent, scaled. */
	public float getMargin(float scale) {
		return indents == null ? 0 : indents[3] * scale;
	}

	/** The larger left indent of the lines and the right indent, scaled and each at most max. */
	public float[] getMargins(float scale, float max) {
		float left = Math.max(getIndent(true, scale, max), getIndent(false, scale, max));
		return new float[] { Math.min(left, max), Math.min(getMargin(scale), max) };
	}
}
