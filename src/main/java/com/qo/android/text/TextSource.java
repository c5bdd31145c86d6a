package com.qo.android.text;

/**
 * The characters of a paragraph as a CharSequence over the array itself.
 */
final class TextSource implements CharSequence {
	final char[] chars;
	final int length;

	TextSource(char[] chars) {
		this.chars = chars;
		this.length = chars.length;
	}

	char[] getChars() {
		return chars;
	}

	@Override
	public int length() {
		return length;
	}

	@Override
	public char charAt(int index) {
		return chars[index];
	}

	@Override
	public CharSequence subSequence(int start, int end) {
		return new String(chars, start, end - start);
	}

	@Override
	public String toString() {
		return new String(chars);
	}
}
