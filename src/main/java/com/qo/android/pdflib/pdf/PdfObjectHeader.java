package com.qo.android.pdflib.pdf;

/**
 * One row of the cross-reference section of a save: type 1 free, 2 in use at an offset.
 */
final class PdfObjectHeader {
	static final int FREE = 1;
	static final int ALLOCATED = 2;

	int type;
	int num;
	int gen;
	int offset;

	PdfObjectHeader(int type, int num, int gen, int offset) {
		this.type = type;
		this.num = num;
		this.gen = gen;
		this.offset = offset;
	}
}
