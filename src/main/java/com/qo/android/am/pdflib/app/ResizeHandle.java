/*
 * One resize handle of an annotation's bounding box. Its position selects the anchor: the box
 * center for a body move (0), a corner (1 to 4) or an edge midpoint (5 to 8), kept in page
 * coordinates. refresh recomputes the anchor when the box changes. distanceTo measures hit
 * distance in page units. draw converts the anchor to the screen through the view's current page
 * and paints either the given image or a shadowed circle. measureSize turns that circle's screen
 * radius back into page units.
 */
package com.qo.android.am.pdflib.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.qo.android.am.pdflib.render.XYRect;

final class ResizeHandle
{
	/**
	 * Caller-supplied number returned by getIndex.
	 */
	private int index;

	private int position;

	private Point point;

	private Bitmap image;

	private RenderView view;

	private int dragX;

	private int dragY;

	ResizeHandle(AnnotationTouchMode tMode, RenderView v, int pos, int i, XYRect boundingBox, Bitmap im)
	{
		view = v;
		position = pos;
		index = i;
		image = im;
		point = computeAnchor(boundingBox);
		dragX = 0;
		dragY = 0;
	}

	final int getPosition()
	{
		return position;
	}

	final int getIndex()
	{
		return index;
	}

	/**
	 * Right and bottom anchors use width - 1 and height - 1, so they are the last pixel inside the
	 * box. Example: x 10 and width 20 give 29. Any other position returns null.
	 */
	private Point computeAnchor(XYRect r)
	{
		switch (position)
		{
		case 0: // Body touch
		{
			return new Point(r.x + r.width / 2, r.y + r.height / 2);
		}
		case 1: // Top Left
		{
			return new Point(r.x, r.y);
		}
		case 2: // Bottom Right
		{
			// Internal point is MaxX-1, MaxY-1
			return new Point(r.x + r.width - 1, r.y + r.height - 1);
		}
		case 3: // Top Right
		{
			// Internal point is MaxX-1 and constant y
			return new Point(r.x + r.width - 1, r.y);
		}
		case 4: // Bottom Left
		{
			// Internal point is constant x and MaxY-1
			return new Point(r.x, r.y + r.height - 1);
		}
		case 5: // Top Center
		{
			// Internal point is constant MinX + Width /2, MinY
			return new Point(r.x + r.width / 2, r.y);
		}
		case 6: // Bottom Center
		{
			// Internal point is constant MinX + Width /2, MaxY-1
			return new Point(r.x + r.width / 2, r.y + r.height - 1);
		}
		case 7: // Middle Left
		{
			// Internal point is constant MinX, MinY + Height /2
			return new Point(r.x, r.y + r.height / 2);
		}
		case 8: // Middle Right
		{
			// Internal point is constant MaxX-1, MinY + Height /2
			return new Point(r.x + r.width - 1, r.y + r.height / 2);
		}
		}
		return null;
	}

	final void refresh(XYRect r)
	{
		point = computeAnchor(r);
	}

	/**
	 * Converts the box to the screen, computes the handle radius in pixels there, and converts a
	 * square of that size back to get its width in page units.
	 */
	protected final int measureSize(XYRect W, boolean isPort)
	{
		int pageNum = view.getDocState().pageIndex;
		int rad = computeRadius(view.toScreenRect(pageNum, W), isPort);
		XYRect r = new XYRect(0, 0, rad, rad);
		return view.toPageRect(pageNum, r).width;
	}

	private int computeRadius(Rect clipRect, boolean isPort)
	{
		int r;
		if (image != null)
		{
			// An image handle's radius is half its larger side.
			r = Math.max(image.getWidth(), image.getHeight()) / 2;
		}
		else
		{
			int d = view.getDensityDpi();
			int rMax;
			if (isPort)
			{
				// Portrait uses a quarter of the box's smaller screen side, landscape a quarter of
				// its larger side. abs allows a box whose screen rect is reversed.
				rMax = Math.min(Math.abs(clipRect.width()), Math.abs(clipRect.height())) / 4;
			}
			else
			{
				rMax = Math.max(Math.abs(clipRect.width()), Math.abs(clipRect.height())) / 4;
			}
			// Example: 480 dpi gives 20, and a portrait box of 60x200 gives 15, so the radius is
			// 15; it is never below 1.
			r = Math.max(1, Math.min(d / 24, rMax));
		}
		return r;
	}

	protected final int distanceTo(int x, int y)
	{
		int dx = point.x - x;
		int dy = point.y - y;
		// Euclidean distance, truncated to an int.
		return (int) Math.sqrt(dx * dx + dy * dy);
	}

	final void draw(Canvas canvas, Rect clipRect, boolean isPort)
	{
		if (image != null)
		{
			Paint paint = new Paint();
			int w2 = image.getWidth() / 2;
			int h2 = image.getHeight() / 2;
			Point p = view.toScreenPoint(view.getDocState().pageIndex, point.x, point.y);
			// Moves the image 4 px outward from the box in the direction of its position; position
			// 0 is not moved.
			switch (position)
			{
			case 1:
			{
				p.x -= 4;
				p.y -= 4;
				break;
			}
			case 2:
			{
				p.x += 4;
				p.y += 4;
				break;
			}
			case 3:
			{
				p.x += 4;
				p.y -= 4;
				break;
			}
			case 4:
			{
				p.x -= 4;
				p.y += 4;
				break;
			}
			case 5:
			{
				p.y -= 4;
				break;
			}
			case 6:
			{
				p.y += 4;
				break;
			}
			case 7:
			{
				p.x -= 4;
				break;
			}
			case 8:
			{
				p.x += 4;
				break;
			}
			default:
				break;
			}
			// Centers the image on the adjusted point.
			canvas.drawBitmap(image, p.x - w2, p.y - h2, paint);
		}
		else if (position != 0) // Don't draw for body move
		{
			int radius = computeRadius(clipRect, isPort);

			// The shadow is a fifth of the radius, but at least 2 px.
			float shadowSize = Math.max(2, radius / 5f);

			Paint paint = new Paint();

			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.TRANSPARENT);
			paint.setAntiAlias(true);

			Paint shadowPaint = new Paint();
			shadowPaint.setColor(Color.TRANSPARENT);
			shadowPaint.setStyle(Paint.Style.STROKE);
			shadowPaint.setShadowLayer(shadowSize, 0, shadowSize, Color.GRAY);
			shadowPaint.setStrokeWidth(shadowSize);
			shadowPaint.setAntiAlias(true);

			Point p = view.toScreenPoint(view.getDocState().pageIndex, point.x, point.y);
			paint.setShader(null);

			// Both paints are transparent, so the visible mark is the gray shadow layer. The
			// stroke is centered on radius + shadow/2 with width shadow, so it covers the ring
			// from radius to radius + shadow.
			canvas.drawCircle(p.x, p.y, shadowSize / 2.0f + radius, shadowPaint);
			canvas.drawCircle(p.x, p.y, radius, paint);
		}
	}
}
