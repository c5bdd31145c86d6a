package com.qo.android.am.pdflib.render;

import java.util.Vector;

/**
 * style attributes of a render object
 */
public final class RenderStyle {
	/*
	 * variables
	 */
	// object flags
	public char flags;

	// blend mode
	public char blendMode = 0;
	// opacity, 0-255
	protected char alpha = 255;

	// line dash pattern
	public float[] dashArray;
	/**
	 * The phase is in page units and is scaled by zoom when painting.
	 */
	public float dashPhase;

	// child objects
	protected Vector<RenderObject> children;

	// pattern size, null if not pattern
	public PageSize pattern;

	/**
	 * The default 0 matches getZIndex when there is no style.
	 */
	public int zIndex;

	/*
	 * constructor
	 */
	public RenderStyle(RenderObject obj) {

	}
}
