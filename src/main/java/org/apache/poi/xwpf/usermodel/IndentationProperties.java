package org.apache.poi.xwpf.usermodel;

import java.io.IOException;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.Persistent;
import com.qo.android.multiext.TagWriter;
import com.qo.logger.Logger2;

/**
 * Each side has a plain value and a character-based value, and a non-zero character value
 * overrides the plain one.
 */
public class IndentationProperties implements Persistent, Cloneable {

	private Integer firstLine; // w:firstLine
	private Integer firstLineChars; // w:firstLineChars

	private Integer left; // w:left
	private Integer leftChars; // w:leftChars

	private Integer right; // w:right
	private Integer rightChars; // w:rightChars

	/**
	 * resolves the real value for first line indent
	 */
	public final int resolveFirstLine() {
		return a(firstLine, firstLineChars);
	}

	/**
	 * sets the value for first line indent; if the first line was given in
	 * characters, the resolved left indent is stored as a plain value first
	 * 
	 * @param indent
	 */
	public final void setFirstLineClearingChars(Integer indent) {
		// The left indent depends on the character first-line value when leftChars is set, so it
		// is frozen as a plain value before firstLineChars is cleared. Example: leftChars 100,
		// firstLineChars -50 gives b() = 200 + 100 = 300, and left stays 300 whatever the new
		// first line is.
		if (firstLineChars != null && firstLineChars != 0) {
			setLeftClearingChars(this.resolveLeft());
		}
		// Set to 0 rather than null so that a() falls back to firstLine.
		firstLineChars = 0;
		firstLine = indent;
	}

	/**
	 * resolves the real value for left indent 
	 */

	public final int resolveLeft() {
		boolean negativeFirstLine = false;
		int rvalue = 0;
		// A non-zero leftChars is doubled. With a negative (hanging) first line, the resolved
		// first line is also subtracted. Example: leftChars 100, firstLine -360 gives 200 + 360 =
		// 560. With no left value at all the result is 0.
		if (leftChars != null && leftChars != 0) {
			if (firstLineChars != null && firstLineChars != 0) {
				// A non-zero firstLineChars decides the sign ahead of firstLine, the same
				// precedence a(Integer, Integer) uses.
				if (firstLineChars < 0)
					negativeFirstLine = true;
			} else if (firstLine != null && firstLine < 0)
				negativeFirstLine = true;
			if (negativeFirstLine) {
				rvalue = (leftChars << 1) - this.resolveFirstLine();
			} else {
				rvalue = leftChars << 1;
			}
		} else if (left != null) {
			rvalue = left;
		}
		return rvalue;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.qo.android.multiext.Persistent#readFrom(com.qo.android.multiext
	 * .JsonReader)
	 */
	@Override
	public final void readFrom(JsonReader src) throws IOException {
		this.firstLine = src.readInteger("firstLine");
		this.firstLineChars = src.readInteger("firstLineChars");
		this.left = src.readInteger("left");
		this.leftChars = src.readInteger("leftChars");
		this.right = src.readInteger("right");
		this.rightChars = src.readInteger("rightChars");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.qo.android.multiext.Persistent#writeTo(com.qo.android.multiext.TagWriter
	 * )
	 */
	@Override
	public final void writeTo(TagWriter out) throws IOException {
		out.writeInteger(this.firstLine, "firstLine");
		out.writeInteger(this.firstLineChars, "firstLineChars");
		out.writeInteger(this.left, "left");
		out.writeInteger(this.leftChars, "leftChars");
		out.writeInteger(this.right, "right");
		out.writeInteger(this.rightChars, "rightChars");
	}

	/**
	 * sets the left indent and clears the character based left indent
	 * 
	 * @param leftIndent
	 */
	public final void setLeftClearingChars(Integer leftIndent) {
		// leftChars is reset so that b() reads the plain left value again.
		this.leftChars = 0;
		left = leftIndent;
	}

	/**
	 * resolves the real value for right indent 
	 */
	public final int resolveRight() {
		return a(right, rightChars);
	}

	/**
	 * a non-zero character value wins and is doubled, else the normal value
	 * (or 0) is used
	 * 
	 * @param normalValue
	 * @param charValue
	 */
	private static int a(Integer normalValue, Integer charValue) {
		// Examples: (360, null) gives 360, (360, 100) gives 200, and (null, 0) gives 0. The shift
		// doubles the value and wraps for values of 2^30 or more.
		int rvalue = 0;
		if (charValue != null && charValue != 0)
			rvalue = charValue << 1;
		else if (normalValue != null)
			rvalue = normalValue;
		return rvalue;
	}

	/**
	 * @return the firstLine
	 */
	public final Integer getFirstLine() {
		return firstLine;
	}

	/**
	 * @return the firstLineChars
	 */
	public final Integer getFirstLineChars() {
		return firstLineChars;
	}

	/**
	 * @return the left
	 */
	public final Integer getLeft() {
		return left;
	}

	/**
	 * @return the leftChars
	 */
	public final Integer getLeftChars() {
		return leftChars;
	}

	/**
	 * @return the right
	 */
	public final Integer getRight() {
		return right;
	}

	/**
	 * @return the rightChars
	 */
	public final Integer getRightChars() {
		return rightChars;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		// The text starts with ", ", and null fields print as two spaces.
		sb.append(", l: ").append(i(left))
		.append(", fl: ").append(i(firstLine))
		.append(", r: ").append(i(right))
		.append(", lc: ").append(i(leftChars))
		.append(", flc: ").append(i(firstLineChars))
		.append(", rc: ").append(i(rightChars));

		return sb.toString();
	}

	/**
	 * @param left the left to set
	 */
	public final void setLeft(Integer left) {
		// Unlike b(Integer), this leaves leftChars alone, so a non-zero leftChars still wins in
		// b().
		this.left = left;
	}

	/**
	 * @param firstLine the firstLine to set
	 */
	public final void setFirstLine(Integer firstLine) {
		// Unlike a(Integer), this leaves firstLineChars alone, so a non-zero firstLineChars still
		// wins in a().
		this.firstLine = firstLine;
	}

	/**
	 * @param right the right to set
	 */
	public final void setRight(Integer right) {
		this.right = right;
	}

	/**
	 * @param leftChars the leftChars to set
	 */
	public final void setLeftChars(Integer leftChars) {
		this.leftChars = leftChars;
	}

	/**
	 * @param firstLineChars the firstLineChars to set
	 */
	public final void setFirstLineChars(Integer firstLineChars) {
		this.firstLineChars = firstLineChars;
	}

	/**
	 * @param rightChars the rightChars to set
	 */
	public final void setRightChars(Integer rightChars) {
		this.rightChars = rightChars;
	}

	private static final String i(Integer i) {
		return null == i ? "  " : String.valueOf(i);
	}

	/**
	 * @return a shallow copy, or null if cloning fails
	 */
	@Override
	public Object clone () {
		// Integer fields are immutable, so setters on the copy never change the original.
		Object cl = null;
		try {
			cl = super.clone();
		} catch (CloneNotSupportedException e) {
			Logger2.error("clone() Whoops. IndentationProperties are no more cloneable. ",e);
		}
		return cl;
	}

}
