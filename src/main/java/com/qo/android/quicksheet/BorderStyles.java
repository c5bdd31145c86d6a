/*
 * Holds one short style code per cell edge (left, top, right, bottom). The setters overwrite the
 * fields without validation. equals and hashCode both cover all four fields, so equal style sets
 * hash alike, and changing a style changes the hash.
 */
package com.qo.android.quicksheet;

public final class BorderStyles {
	protected short leftBorderStyle;
	protected short topBorderStyle;
	protected short rightBorderStyle;
	protected short bottomBorderStyle;
	
	public BorderStyles() {
		this.leftBorderStyle = 0;
		this.topBorderStyle = 0;
		this.rightBorderStyle = 0;
		this.bottomBorderStyle = 0;
	}
	
	// Each style is taken from its argument.
	public BorderStyles(final short leftBorderStyle, final short topBorderStyle, final short rightBorderStyle, final short bottomBorderStyle) {
		this.leftBorderStyle = leftBorderStyle;
		this.topBorderStyle = topBorderStyle;
		this.rightBorderStyle = rightBorderStyle;
		this.bottomBorderStyle = bottomBorderStyle;
	}
	
	public final short getLeftBorderStyle() {
		return this.leftBorderStyle;
	}
	
	public final short getTopBorderStyle() {
		return this.topBorderStyle;
	}
	
	public final short getRightBorderStyle() {
		return this.rightBorderStyle;
	}
	
	public final short getBottomBorderStyle() {
		return this.bottomBorderStyle;
	}
	
	@Override
	public final String toString() {
		// The capacity passed to StringBuilder is only an initial size hint (29 + 81). Longer
		// output simply makes the builder grow.
		return new StringBuilder(String.valueOf("BorderStyles{leftBorderStyle=").length() + 81).append("BorderStyles{leftBorderStyle=").append(this.leftBorderStyle).append(", topBorderStyle=").append(this.topBorderStyle).append(", rightBorderStyle=").append(this.rightBorderStyle).append(", bottomBorderStyle=").append(this.bottomBorderStyle).append("}").toString();
	}
	
	@Override
	public final boolean equals(final Object o) {
		// Starts true so that comparing an object with itself returns true without field checks.
		// Any differing field sets it to false.
		boolean equals = true;
		if (this != o) {
			// The exact-class test rejects null and every other type before the cast.
			if (o == null || this.getClass() != o.getClass()) {
				equals = false;
			}
			else {
				final BorderStyles that = (BorderStyles)o;
				if (this.bottomBorderStyle != that.bottomBorderStyle) {
					equals = false;
				}
				else if (this.leftBorderStyle != that.leftBorderStyle) {
					equals = false;
				}
				else if (this.rightBorderStyle != that.rightBorderStyle) {
					equals = false;
				}
				else if (this.topBorderStyle != that.topBorderStyle) {
					equals = false;
				}
			}
		}
		return equals;
	}
	
	@Override
	public final int hashCode() {
		// Each short widens to int before the fold. For example, styles 1, 0, 0, 2 give
		// ((1*31+0)*31+0)*31+2 = 29793.
		int result = this.leftBorderStyle;
		result = 31 * result + this.topBorderStyle;
		result = 31 * result + this.rightBorderStyle;
		result = 31 * result + this.bottomBorderStyle;
		return result;
	}
	
	public final void setLeftBorderStyle(final short leftBorderStyle) {
		this.leftBorderStyle = leftBorderStyle;
	}
	
	public final void setTopBorderStyle(final short topBorderStyle) {
		this.topBorderStyle = topBorderStyle;
	}
	
	public final void setRightBorderStyle(final short rightBorderStyle) {
		this.rightBorderStyle = rightBorderStyle;
	}
	
	public final void setBottomBorderStyle(final short bottomBorderStyle) {
		this.bottomBorderStyle = bottomBorderStyle;
	}
}
