package com.qo.android.am.pdflib.render;

/**
 * A width and a height (page sizes in hundredths of a point, or pixels).
 */
public class PageSize {
	public int width;
	public int height;

	public PageSize() {
	}

	public PageSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public boolean equals(Object o) {
		return (o instanceof PageSize) && ((PageSize) o).width == width && ((PageSize) o).height == height;
	}

	@Override
	public int hashCode() {
		return width * 31 + height;
	}
}
