/*
 * Holds one int color per cell edge (left, top, right, bottom). The getters and setters read and
 * write the fields directly, with no range checks. equals and hashCode both use all four fields,
 * so equal color sets hash alike. Running a setter changes the hash, so an instance stored in a
 * hash-based collection must not be changed while it is there.
 */
package com.qo.android.quicksheet;

public final class BorderColors {
	protected int leftBorderColor;
	protected int topBorderColor;
	protected int rightBorderColor;
	protected int bottomBorderColor;
	
	public BorderColors() {
		this.leftBorderColor = 0;
		this.topBorderColor = 0;
		this.rightBorderColor = 0;
		this.bottomBorderColor = 0;
	}
	
	// The arguments are applied as the initial colors.
	public BorderColors(final int leftBorderColor, final int topBorderColor, final int rightBorderColor, final int bottomBorderColor) {
		this.leftBorderColor = leftBorderColor;
		this.topBorderColor = topBorderColor;
		this.rightBorderColor = rightBorderColor;
		this.bottomBorderColor = bottomBorderColor;
	}
	
	public final int getLeftBorderColor() {
		return this.leftBorderColor;
	}
	
	public final int getTopBorderColor() {
		return this.topBorderColor;
	}
	
	public final int getRightBorderColor() {
		return this.rightBorderColor;
	}
	
	public final int getBottomBorderColor() {
		return this.bottomBorderColor;
	}
	
	@Override
	public final String toString() {
		// The capacity given to StringBuilder is only an initial size hint (29 + 101). The builder
		// grows when the four numbers need more room, so the output is never cut short.
		return new StringBuilder(String.valueOf("BorderColors{leftBorderColor=").length() + 101).append("BorderColors{leftBorderColor=").append(this.leftBorderColor).append(", topBorderColor=").append(this.topBorderColor).append(", rightBorderColor=").append(this.rightBorderColor).append(", bottomBorderColor=").append(this.bottomBorderColor).append("}").toString();
	}
	
	@Override
	public final boolean equals(final Object o) {
		// Starts true so that the identity case (this == o) returns true without comparing fields.
		// Each mismatch below flips it to false.
		boolean equals = true;
		if (this != o) {
			// The exact-class test makes null and any other type unequal before any cast is
			// attempted.
			if (o == null || this.getClass() != o.getClass()) {
				equals = false;
			}
			else {
				final BorderColors that = (BorderColors)o;
				if (this.bottomBorderColor != that.bottomBorderColor) {
					equals = false;
				}
				else if (this.leftBorderColor != that.leftBorderColor) {
					equals = false;
				}
				else if (this.rightBorderColor != that.rightBorderColor) {
					equals = false;
				}
				else if (this.topBorderColor != that.topBorderColor) {
					equals = false;
				}
			}
		}
		return equals;
	}
	
	@Override
	public final int hashCode() {
		// Folds the fields in the order left, top, right, bottom with multiplier 31. For example,
		// colors 1, 2, 3, 4 give ((1*31+2)*31+3)*31+4 = 31810. Large or negative colors make the
		// arithmetic overflow, and it wraps silently.
		int result = this.leftBorderColor;
		result = 31 * result + this.topBorderColor;
		result = 31 * result + this.rightBorderColor;
		result = 31 * result + this.bottomBorderColor;
		return result;
	}
	
	public final void setLeftBorderColor(final int leftBorderColor) {
		this.leftBorderColor = leftBorderColor;
	}
	
	public final void setTopBorderColor(final int topBorderColor) {
		this.topBorderColor = topBorderColor;
	}
	
	public final void setRightBorderColor(final int rightBorderColor) {
		this.rightBorderColor = rightBorderColor;
	}
	
	public final void setBottomBorderColor(final int bottomBorderColor) {
		this.bottomBorderColor = bottomBorderColor;
	}
}
