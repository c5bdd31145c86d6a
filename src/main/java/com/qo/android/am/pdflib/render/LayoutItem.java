package com.qo.android.am.pdflib.render;

/**
 * A piece of the page layout view: its box (page units), its kind (0 text line, 1 slice of a
 * picture or drawing), the column it belongs to and its number in that column.
 */
final class LayoutItem {
	final int left;
	final int top;
	final int right;
	final int bottom;
	final int kind;
	final int column;
	final int index;

	LayoutItem(int left, int top, int right, int bottom, int kind, int column, int index) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.kind = kind;
		this.column = column;
		this.index = index;
	}
}
