package com.qo.android.pdflib.pdf;

/**
 * PDF string object.
 */
public final class PDFString {

	/**
	 * Creates a new Object from a character buffer
	 *
	 * @param sb Character buffer to store the string in
	 *
	 */
	PDFString(StringBuffer sb) {
		// The text is copied out of sb, so later changes to the buffer do not affect this string.
		this.value = sb.toString();
	}

	/**
	 * Creates a new Object from a String object
	 *
	 * @param st String object
	 *
	 */
	public PDFString(String st) {
		value = st;
	}

	/**
	 * Creates a new Object from a character array
	 *
	 * @param ca Character array to store the string in
	 * @param len length of the string
	 *
	 */
	PDFString(char[] ca, int len) {
		// Only the first len characters of ca are used. A negative len, or one larger than
		// ca.length, makes the String constructor throw.
		value = new String(ca, 0, len);
	}

	/**
	 * Return the String value of the Object
	 * @return The value of the Object as a String
	 */
	public final String getValue() {
		return value;
	}

	/**
	 * Return a String representation of the Object.
	 * @return The value enclosed in parentheses
	 */
	@Override
	public final String toString() {
		// The delimiters are added around the raw value with no escaping. For example "ab" gives
		// "(ab)".
		return '(' + value + ')';
	}

	/** Internal storage of the object */
	private String value;

} // End of PDFString class
