package com.qo.android.spans;

import android.graphics.Paint;

/**
 * Base layout for drawing one run of text. Mode flags start false, and the setters change offset,
 * scale and modes after construction.
 */
public abstract class AbstractSpanLayout {

	protected float width;
	protected float offset;
	protected float height;
	protected float scale;
	protected boolean smallCaps;
	protected boolean hidden;
	protected boolean highlighted;
	protected boolean outlined;
	protected boolean shadowed;

	public abstract void draw(CharSequence text, int start, int end, Paint.FontMetrics fontMetrics, float baseY);

	/**
	 * Starts with no vertical shift and a scale of 1. Baseline, ascent and descent are accepted
	 * but not stored.
	 */
	protected AbstractSpanLayout(float width, float offset, float height, float baseline, float ascent, float descent) {
		this.width = width;
		this.offset = 0;
		this.height = height;
		this.scale = 1;
	}

	/**
	 * The baseline argument is accepted but not stored.
	 */
	protected AbstractSpanLayout(float width, float offset, float height, float baseline, float scale) {
		this.width = width;
		this.offset = offset;
		this.height = height;
		this.scale = scale;
	}

	/**
	 * Sets true when text is in small caps mode
	 */
	public final void setSmallCaps(boolean smallCaps) {
		this.smallCaps = smallCaps;
	}

	/**
	 * Sets true when text is in hidden mode
	 */
	public final void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	/**
	 * Sets true when text is in highlighted mode
	 */
	public final void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	/**
	 * Sets true when text is in outlined mode
	 */
	public final void setOutlined(boolean outlined) {
		this.outlined = outlined;
	}

	/**
	 * Sets true when text is in shadowed mode
	 */
	public final void setShadowed(boolean shadowed) {
		this.shadowed = shadowed;
	}

	/**
	 * Sets string vertical shift
	 */
	public final void setOffset(int offset) {
		// Takes an int, so the shift set here is always a whole number of units.
		this.offset = offset;
	}

	/**
	 * Sets text scale of string
	 */
	public final void setScale(float scale) {
		this.scale = scale;
	}
}
