package com.qo.android.pdflib.pdf;

/**
 * One token or value as the tokenizer reads it. Types: 1 integer, 2 real, 4 name, 5 operator or
 * delimiter, 6 string, 7 array, 8 dictionary, 10 reference, 11 boolean, 12 end of data,
 * 13 illegal character, 14 null.
 */
public final class PdfValue {
	public int type;
	public Object value;
	public int intValue;
	public float floatValue;
}
