package com.qo.android.am.pdflib.render;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import java.util.Vector;

/**
 * Abstract class for all render objects. It defines some common variables, such
 * as bounds, color etc.
 */
public abstract class RenderObject {
	// all rendering objects have a bounding box and color
	public XYRect bounds;
	public int color;

	// render object can be clipped by a clip rect and clip paths
	public XYRect clipBounds;
	protected Path[] clipPaths;

	// object style, null if default
	protected RenderStyle style;

	/**
	 * constructor - generic
	 */
	public RenderObject(XYRect bounds, int color, XYRect clipBounds, Path[] clipPaths, Vector<RenderObject> children) {
		this.bounds = bounds;
		this.color = color;

		this.clipBounds = clipBounds;
		this.clipPaths = clipPaths;

		if (children != null) {
			setChildren(children);
		}
	}

	/*
	 * TO device rect
	 */
	public static RectF toDeviceRect(XYRect bounds, RenderContext context) {
		// For example, zoom 3/2, offset (10,20) and bounds (4,6,10,2) give device rect 16,29 to
		// 31,32.
		float scale = (float) context.zoomNum / context.zoomDen;

		// outer device rect
		return new RectF(bounds.x * scale + context.offsetX, bounds.y * scale + context.offsetY, (bounds.x + bounds.width)
				* scale + context.offsetX, (bounds.y + bounds.height) * scale + context.offsetY);
	}

	/*
	 * estimate size
	 */
	public int estimateSize() {
		// A rough byte count: a base of 20, plus 24 per rect and 4 per dash value plus 16.
		int size = 20;

		size += (bounds != null ? 24 : 0);
		size += (this.clipBounds != null ? 24 : 0);

		if (style != null) {
			size += 10;
			size += (style.dashArray != null ? ((style.dashArray.length << 2) + 16) : 0);
			size += (style.children != null ? 16 : 0);
			size += (style.pattern != null ? 24 : 0);
		}

		return size;
	}

	/**
	 * set clip path
	 */
	public final void setClipPaths(Path[] clipPaths) {
		this.clipPaths = clipPaths;
	}

	/**
	 * get clip path
	 */
	public final Path[] getClipPaths() {
		return this.clipPaths;
	}

	/*
	 * has flag
	 */
	public final boolean hasFlag(char flag) {
		return (style != null && (style.flags & flag) != 0);
	}

	/*
	 * set flag
	 */
	public final void setFlag(char flag) {
		// Setting or clearing any flag allocates a style. A path with a style goes through
		// applyPaint on every draw.
		if (style == null) {
			style = new RenderStyle(this);
		}
		style.flags |= flag;
	}

	/*
	 * clear flag
	 */
	public final void clearFlag(char flag) {
		if (style == null) {
			style = new RenderStyle(this);
		}
		style.flags &= ~flag;
	}

	/*
	 * is transparent
	 */
	public final boolean isTransparent() {
		return (style != null && style.alpha < 255);
	}

	/*
	 * set alpha
	 */
	public final void setAlpha(double alpha) {
		// Opaque alpha with no style skips allocating one. For example, 0.5 stores (char)127.5 =
		// 127.
		if (alpha != 1 || style != null) {
			if (style == null)
				style = new RenderStyle(this);
			style.alpha = (char) (255 * alpha);
		}
	}

	/*
	 * get blend mode
	 */
	public final int getBlendMode() {
		return (style == null ? 0 : style.blendMode);
	}

	/*
	 * set blend mode
	 */
	public final void setBlendMode(int mode) {
		// Blend mode 0 with no style also skips allocation, matching getBlendMode's default.
		if (mode != 0 || style != null) {
			if (style == null)
				style = new RenderStyle(this);
			style.blendMode = (char) mode;
		}
	}

	/*
	 * set dash pattern
	 */
	public final void setDashPattern(float[] dashArray, float dashPhase) {
		if (style == null) {
			style = new RenderStyle(this);
		}
		// allocate vector and copy pattern from caller
		style.dashArray = new float[dashArray.length];
		// The pattern is copied, so later changes to the caller's array have no effect. dashArray
		// must be non-null.
		System.arraycopy(dashArray, 0, style.dashArray, 0, dashArray.length);
		style.dashPhase = dashPhase;
	}

	/*
	 * set child objects
	 */
	public final void setChildren(Vector<RenderObject> children) {
		if (style == null) {
			style = new RenderStyle(this);
		}
		style.children = children;
	}

	/*
	 * get child objects
	 */
	public final Vector<RenderObject> getChildren() {
		return (style == null ? null : style.children);
	}
	
	/*
	 * get the first child if it is an image item
	 */
	public final PdfImageItem getFirstChild() {
		// An empty children vector makes elementAt(0) throw, so children must hold at least one
		// element when set.
		return (style != null && style.children != null && style.children.elementAt(0) instanceof PdfImageItem ? (PdfImageItem) style.children.elementAt(0) : null);
	}

	/*
	 * set line cap
	 */
	public final void setLineCap(int lineCapStyle) {
		if (style == null) {
			style = new RenderStyle(this);
		}

		// Codes other than 0, 1 and 2 leave the cap flags unchanged.
		if (lineCapStyle == 0) {
			// butt cap
			clearFlag('\u0010');
			clearFlag(' ');
		} else if (lineCapStyle == 1) {
			// round cap
			setFlag('\u0010');
			clearFlag(' ');
		} else if (lineCapStyle == 2) {
			// projecting square cap
			clearFlag('\u0010');
			setFlag(' ');
		}
	}

	/*
	 * set line join
	 */
	public final void setLineJoin(int lineJoinStyle) {
		if (style == null) {
			style = new RenderStyle(this);
		}

		if (lineJoinStyle == 0) {
			// miter join
			clearFlag('@');
			clearFlag('\u0080');
		} else if (lineJoinStyle == 1) {
			// round join
			setFlag('@');
			clearFlag('\u0080');
		} else if (lineJoinStyle == 2) {
			// bevel join
			clearFlag('@');
			setFlag('\u0080');
		}
	}

	/**
	 * get the pattern.
	 */
	public final PageSize getPattern(){
		return (this.style == null ? null:this.style.pattern);
	}
	
	/*
	 * set pattern width and height
	 */
	public final void setPatternSize(int width, int height) {
		if (style == null)
			style = new RenderStyle(this);
		style.pattern = new PageSize(width, height);
	}

	/**
	 * Clean children of this object
	 */
	public void releaseChildren() {
		// free the images of image children
		if (this.style != null && this.style.children != null) {
			// Children stay in the list; only their images are released.
			for (int i = 0, count = this.style.children.size(); i < count; i++) {
				RenderObject p = this.style.children.elementAt(i);
				if (p instanceof PdfImageItem) {
					PdfImageItem image = (PdfImageItem) p;
					if (image.image != null) {
						image.image.recycle();
						image.image.setRenderedImage(null);
					}
				}
			}
		}
	}

	public final int getZIndex() {
		return (style == null ? 0 : style.zIndex);
	}

	public final void setZIndex(int zIndex) {
		if (style == null)
			style = new RenderStyle(this);
		style.zIndex = zIndex;
	}

	/**
	 * apply a paint
	 */
	protected final void applyPaint(Paint paint, RenderContext context) {

		// disable anti-alias
		if ((style.flags & 1) != 0) {
			// PathObject enables anti-aliasing before this call, so bit 1 overrides it per object.
			paint.setAntiAlias(false);
		}

		// set cap and join
		if ((style.flags & 0x30) != 0) {
			// Cap uses 0x10 for round and 0x20 for square, and join uses 0x40 for round and 0x80
			// for bevel. With neither bit set, the caller's cap or join stays.
			if (this.hasFlag('\u0010')) {
				paint.setStrokeCap(Paint.Cap.ROUND);
			} else if (this.hasFlag(' ')) {
				paint.setStrokeCap(Paint.Cap.SQUARE);
			}
		}
		if ((style.flags & 0xc0) != 0) {
			if (this.hasFlag('@')) {
				paint.setStrokeJoin(Paint.Join.ROUND);
			} else if (this.hasFlag('\u0080')) {
				paint.setStrokeJoin(Paint.Join.BEVEL);
			}
		}

		// set the blend mode
		if (style.blendMode != 0 && style.alpha == 255) {
			// Unknown blend modes keep SRC_OVER, which draws the object normally. Blending
			// applies only to fully opaque objects; a transparent one draws normally.
			PorterDuff.Mode mode = PorterDuff.Mode.SRC_OVER;
			if (style.blendMode == 1) {
				mode = PorterDuff.Mode.MULTIPLY;
			} else if (style.blendMode == 2) {
				mode = PorterDuff.Mode.SCREEN;
			} else if (style.blendMode == 4) {
				mode = PorterDuff.Mode.DARKEN;
			} else if (style.blendMode == 5) {
				mode = PorterDuff.Mode.LIGHTEN;
			} else if (style.blendMode == 10) {
				// invert the color value.
				mode = PorterDuff.Mode.SRC_OVER;
				// Mode 10 draws the inverted object color in place of the object color. For
				// example, 0x336699 becomes 0xffcc9966.
				int oppositeColor = 0xff << 24;
				int c1 = (0xff & (this.color >> 16));
				int c2 = (0xff & (this.color >> 8));
				int c3 = (0xff & this.color);
				c1 = 0xff - c1;
				c2 = 0xff - c2;
				c3 = 0xff - c3;
				// to color
				oppositeColor |= (c1 << 16) | (c2 << 8) | c3;
				paint.setColor(oppositeColor);
			} else if (style.blendMode == 15) {
				mode = PorterDuff.Mode.MULTIPLY;
			}
			PorterDuffXfermode porterPuffXferMode = new PorterDuffXfermode(mode);
			paint.setXfermode(porterPuffXferMode);
		}

		// set object's alpha
		if (style.alpha != 255) {
			// This replaces the alpha of the color already set on the paint.
			paint.setAlpha(style.alpha);
		}

		// set dash pattern
		if (this.style.dashArray != null) {
			int count = this.style.dashArray.length;
			// DashPathEffect needs an even number of intervals, at least two
			float[] dashPattern = new float[Math.max((count & 1) != 0 ? count * 2 : count, 2)];
			// apply the zoom ratio to dash array
			float ratio = (float) context.zoomNum / context.zoomDen;
			for (int i = 0; i < count; i++) {
				dashPattern[i] = ratio * this.style.dashArray[i];
			}
			// An odd-length array is repeated once, so a single dash value becomes equal on and
			// off lengths. For example, [3] at zoom 2/1 gives [6, 6] and [1 2 3] at zoom 1/1 gives
			// [1 2 3 1 2 3]. An empty array gives [0, 0].
			if ((count & 1) != 0) {
				System.arraycopy(dashPattern, 0, dashPattern, count, count);
			}

			// The phase is in page units, so it is scaled by the same ratio as the intervals.
			DashPathEffect dashPathEffect = new DashPathEffect(dashPattern, style.dashPhase * ratio);
			paint.setPathEffect(dashPathEffect);
		}
	}

	/**
	 * Draw, virtual method, to be override by sub classes
	 * 
	 * @param context render context
	 */
	public void draw(RenderContext context) {
	}
}
