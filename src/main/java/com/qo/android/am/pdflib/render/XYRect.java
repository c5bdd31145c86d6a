/*
 * An integer rectangle given by an origin and a size, converted to Android Rect or RectF with
 * right = x + width and bottom = y + height. The edge tests are inclusive, so rectangles that only
 * touch still count as intersecting, and a point on the far edge counts as contained.
 * intersectWith and union change the rectangle in place.
 */
package com.qo.android.am.pdflib.render;

import android.graphics.Rect;
import android.graphics.RectF;

import java.io.Serializable;

public class XYRect implements Serializable
{
	public int x, y, width, height;

	public XYRect() {}

	public XYRect(int xpos, int ypos, int wth, int hgt)
	{
		x = xpos;
		y = ypos;
		width = wth;
		height = hgt;
	}

	public XYRect(XYRect that)
	{
		x = that.x;
		y = that.y;
		width = that.width;
		height = that.height;
	}

	public final Rect toRect()
	{
		Rect ret = new Rect();
		ret.left = x;
		ret.top = y;
		ret.right = x + width;
		ret.bottom = y + height;
		return ret;
	}

	public final RectF toRectF()
	{
		RectF ret = new RectF();
		ret.left = x;
		ret.top = y;
		ret.right = x + width;
		ret.bottom = y + height;
		return ret;
	}

	public final boolean isSameAs(XYRect that)
	{
		return (that.x == x && that.width == width && that.y == y && that.height == height);
	}

	public final boolean isAdjacentTo(XYRect that)
	{
		boolean ret;
		if (that.y == y && that.height == height) // Maybe adjacent along X axis
		{
			// True when the other rectangle's horizontal span covers the column one past this
			// one's right edge; with x=0 and width 10, another rectangle starting at x=11 is
			// adjacent, but one starting at x=12 is not.
			ret = (that.x <= x + width + 1 && that.x + that.width >= x + width + 1);
		}
		else if (that.x == x && that.width == width) // Maybe adjacent along
														// Y axis
		{
			ret = (that.y <= y + height + 1 && that.y + that.height >= y + height + 1);
		}
		else
			ret = false;
		return ret;
	}

	public final boolean contains(int ix, int iy)
	{
		// Inclusive on all sides: with x=0 and width 10, the point x=10 is contained.
		return (ix >= x && ix <= x + width && iy >= y && iy <= y + height);
	}

	public final boolean containsRect(XYRect rect)
	{
		return (rect.x >= x) && (rect.y >= y) && (rect.x + rect.width <= x + width) && (rect.y + rect.height <= y + height);
	}

	public final void intersectWith(XYRect byThat)
	{
		// Shrinks in place to the overlap, with sizes clamped at 0. Intersecting (0,0,10,10) with
		// (5,5,10,10) gives (5,5,5,5); against a rectangle starting at x=20, x becomes 10 and
		// width 0.
		if (byThat.x >= x)
		{
			int maxx = x + width;
			x = Math.min(byThat.x, x + width);
			width = maxx - x;
		}

		if (byThat.y >= y)
		{
			int maxy = y + height;
			y = Math.min(byThat.y, y + height);
			height = maxy - y;
		}

		if ((byThat.x + byThat.width <= x + width))
		{
			width = Math.max(0, byThat.x + byThat.width - x);
		}

		if ((byThat.y + byThat.height <= y + height))
		{
			height = Math.max(0, byThat.y + byThat.height - y);
		}
	}

	public static boolean intersects(XYRect f1, XYRect f2)
	{
		return
		(f2.x <= f1.x + f1.width &&
		f2.y <= f1.y + f1.height &&
		f2.x + f2.width >= f1.x &&
		f2.y + f2.height >= f1.y);
	}

	public final void setBounds(int ix, int iy, int w, int h)
	{
		x = ix;
		y = iy;
		width = w;
		height = h;
	}

	public final void offset(int dx, int dy)
	{
		x += dx;
		y += dy;
	}

	public static void computeUnionBounds(int dx1, int dy1, int dw, int dh)
	{
		int x1 = Math.min(dx1, dx1);
		int y1 = Math.min(dy1, dy1);
		int x2 = Math.max(dx1 + dw, dx1 + dw);
		int y2 = Math.max(dy1 + dh, dy1 + dh);
	}

	public final void union(XYRect rect)
	{
		// Grows to the smallest rectangle that covers both, taking the minimum origin and the
		// maximum far edges.
		int dx1 = Math.min(x, rect.x);
		int dy1 = Math.min(y, rect.y);
		int x2 = Math.max(x + width, rect.x + rect.width);
		int y2 = Math.max(y + height, rect.y + rect.height);

		x = dx1;
		y = dy1;
		width = x2 - dx1;
		height = y2 - dy1;
	}



}
