package com.qo.android.pdflib.pdf;

/**
 * One character code read from a string through a CMap: its length in bytes and its CID.
 */
final class CharDecode {
	final int length;
	final int code;

	CharDecode(int length, int code) {
		this.length = length;
		this.code = code;
	}
}
