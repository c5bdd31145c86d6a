package com.qo.android.am.pdflib.cpdf;

/**
 * Tracks the font used for a range of text in the renderer.
 * 
 */
class FontSpan {

	final TextBoxRenderer owner;
	BaseFont font;
	int start, end;

	FontSpan (
				TextBoxRenderer owner,
				BaseFont bf,
				int begin,
				int end) {
		this.owner = owner;
		this.font = bf;
		this.start = begin;
		this.end = end;
		return;
	}
}
