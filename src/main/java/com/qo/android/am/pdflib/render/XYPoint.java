package com.qo.android.am.pdflib.render;

/**
 * A point or a size in integer units (pixels, or hundredths of a point).
 */
public class XYPoint implements java.io.Serializable {
	public int x;
	public int y;

	public XYPoint() {
	}

	public XYPoint(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public XYPoint(XYPoint p) {
		this(p.x, p.y);
	}

	@Override
	public boolean equals(Object o) {
		return (o instanceof XYPoint) && ((XYPoint) o).x == x && ((XYPoint) o).y == y;
	}

	@Override
	public int hashCode() {
		return x * 31 + y;
	}

	@Override
	public String toString() {
		return "(" + x + "," + y + ")";
	}
}
