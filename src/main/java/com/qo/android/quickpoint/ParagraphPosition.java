/*
 * Holds a mutable text position, ordered first by paragraph index and then by offset within it.
 * equals, hashCode and compareTo all use the same two fields, so positions that compare as 0 are
 * also equal and hash alike.
 */
package com.qo.android.quickpoint;

/**
 * A position within text, given as a paragraph index and an offset within it.
 */
public final class ParagraphPosition implements Comparable {

	@Override
	public final int compareTo(Object arg0) {
		// Any argument that is not a ParagraphPosition fails the cast with a ClassCastException.
		return comparePosition((ParagraphPosition) arg0);
	}

	public int paragraph;

	public int offset;

	public ParagraphPosition() {
		paragraph = 0;
		offset = 0;
	}

	public ParagraphPosition(int paragraph, int offset) {
		this.paragraph = paragraph;
		this.offset = offset;
	}

	/**
	 * For example, (2, 5) against (2, 9) gives -1, while (3, 0) against (2, 9) gives 1, because
	 * the paragraph decides before the offset.
	 */
	public final int comparePosition(ParagraphPosition position) {
		int tmpR = 0;
		if (paragraph > position.paragraph) {
			tmpR = 1;
		} else if (paragraph < position.paragraph) {
			tmpR = -1;
		} else {
			if (offset > position.offset) {
				tmpR = 1;
			} else if (offset < position.offset) {
				tmpR = -1;
			}
		}
		return tmpR;
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int tmpResult = 1;
		// For paragraph 2 and offset 5: 31 * (31 + 5) + 2 = 1118.
		tmpResult = prime * tmpResult + offset;
		tmpResult = prime * tmpResult + paragraph;
		return tmpResult;
	}

	@Override
	public final boolean equals(Object obj) {
		boolean tmpResult = false;

		if (this == obj) {
			tmpResult = true;
		} else {
			if (obj == null || (getClass() != obj.getClass())) {
				tmpResult = false;
			} else {
				ParagraphPosition other = (ParagraphPosition) obj;

				if (paragraph == other.paragraph && offset == other.offset) {
					tmpResult = true;
				}
			}
		}

		return tmpResult;
	}

	@Override
	public final String toString() {
		int offsetToken = offset;
		int paragraphToken = paragraph;
		StringBuilder logBuilder = new StringBuilder(42);
		logBuilder.append("Paragraph ").append(paragraphToken).append(" position ").append(offsetToken);
		return logBuilder.toString();
	}

	@Override
	public final Object clone() {
		// Builds a new instance directly rather than calling Object.clone.
		return new ParagraphPosition(paragraph, offset);
	}
}
