package com.qo.android.am.pdflib.layout;

/**
 * A line of text of a page: its box (page units, top-left origin) and the characters start to
 * end of the page text it holds.
 */
public final class Block {
	public int minX;
	public int minY;
	public int maxX;
	public int maxY;
	public int baseline;
	public int start;
	public int end;
	public String text;
	/** The glyph chains of the block (one node per run of glyphs). */
	public GlyphNode firstNode;

	public Block(int minX, int minY, int maxX, int maxY, int baseline, int start, int end, String text) {
		this.minX = minX;
		this.minY = minY;
		this.maxX = maxX;
		this.maxY = maxY;
		this.baseline = baseline;
		this.start = start;
		this.end = end;
		this.text = text;
	}
}
