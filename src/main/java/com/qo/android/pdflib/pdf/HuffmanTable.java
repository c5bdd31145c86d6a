/*
 * Holds one table's arrays: four with 17 slots, 256 bytes for symbols, and codes and codeValues,
 * which start null.
 */
package com.qo.android.pdflib.pdf;

final class HuffmanTable
{
	byte[] lengthCounts;
	short[] firstCodes;
	short[] codeOffsets;
	short[] symbolStarts;
	byte[] symbols;
	int[] codes;
	int[] codeValues;

	
	HuffmanTable()
	{
		this.lengthCounts = new byte[17];
		this.firstCodes = new short[17];
		this.codeOffsets = new short[17];
		this.symbolStarts = new short[17];
		this.symbols = new byte[256];
		this.codes = null;
		this.codeValues = null;
	}
}
