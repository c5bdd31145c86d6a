package com.qo.android.text;

/**
 * The paragraph text with the right to left characters from start to end mirrored (brackets and
 * the like), as the line breaking scan reads it.
 */
final class BidiText implements CharSequence {
	private final CharSequence text;
	private final char[] mirrored;
	private final int start;
	private final int end;

	BidiText(CharSequence text, char[] mirrored, int start, int end) {
		this.text = text;
		this.mirrored = mirrored;
		this.start = start;
		this.end = end;
	}

	@Override
	public int length() {
		return text.length();
	}

	@Override
	public char charAt(int index) {
		return index >= start && index < end ? mirrored[index] : text.charAt(index);
	}

	@Override
	public CharSequence subSequence(int s, int e) {
		StringBuilder sb = new StringBuilder(e - s);
		for (int i = s; i < e; i++) {
			sb.append(charAt(i));
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		return subSequence(0, length()).toString();
	}
}
