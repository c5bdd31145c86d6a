package com.qo.android.am.pdflib.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.qo.android.pdflib.pdf.PdfImage;

import java.util.Vector;

/**
 * path render object
 */
public class PathObject extends RenderObject {

	/*
	 * variables
	 */
	public Path path;
	// fill, stroke and round join/cap flags
	public short flags;
	public float strokeWidth;
	public short pointCount;
	public float miterLimit;

	/*
	 * constructor
	 */
	public PathObject(XYRect bounds, int color, float strokeWidth, Path path, int flags, int pointCount, XYRect clipBounds,
			Path[] clipPaths, Vector<RenderObject> children) {
		super(bounds, color, clipBounds, clipPaths, children);
		this.path = path;
		this.flags = (short) flags;
		this.strokeWidth = strokeWidth;
		this.pointCount = (short) pointCount;
		this.miterLimit = 10.0f;
	}

	/*
	 * estimate size
	 */
	@Override
	public final int estimateSize() {
		int size = super.estimateSize() + 8;

		if (this.path == null)
			return size;

		return size + (this.pointCount << 2) + 16;
	}

	/*
	 * draw
	 */
	@Override
	public final void draw(RenderContext context) {
		if (!XYRect.intersects(this.bounds, context.scaledRect))
			return;

		Canvas canvas = context.canvas;
		Paint paint = context.paint;

		// clear any effects
		paint.setXfermode(null);
		paint.setPathEffect(null);

		// anti-alias
		paint.setAntiAlias(true);

		// set object color
		paint.setColor(0xff000000 | this.color);

		paint.setStrokeCap(Paint.Cap.BUTT);

		// set miter limit
		paint.setStrokeMiter(this.miterLimit);

		// cache attributes
		boolean isFilled, isStroked;

		// set fill and stroke flags
		isFilled = (this.flags & 1) != 0;
		isStroked = (this.flags & 2) != 0;

		// set stroke join and cap
		if ((this.flags & 8) != 0) {
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeCap(Paint.Cap.ROUND);
		} else {
			paint.setStrokeJoin(Paint.Join.MITER);
			paint.setStrokeCap(Paint.Cap.BUTT);
		}

		if (this.style != null) {
			this.applyPaint(paint, context);

			// skip drawing when every used mode (fill, stroke) has its style flag set
			if ((!isFilled || this.hasFlag('\u0004')) && (!isStroked || this.hasFlag('\b'))) {
				return;
			}
		}

		// save the canvas before we touch it
		canvas.save();

		// convert from points to pixels using the zoom factor
		// set the matrix transform
		float ratio = (float) context.zoomNum / context.zoomDen;
		Path transformedPath = context.path;
		transformedPath.rewind();

		Matrix matrix = context.matrix;
		matrix.reset();
		matrix.setScale(ratio, ratio);
		matrix.postTranslate(context.offsetX, context.offsetY);

		path.transform(matrix, transformedPath);

		RectF clip = null;
		if (this.clipBounds != null) {
			clip = this.clipBounds.toRectF();
			clip.left = clip.left * ratio + context.offsetX;
			clip.top = clip.top * ratio + context.offsetY;
			clip.right = clip.right * ratio + context.offsetX;
			clip.bottom = clip.bottom * ratio + context.offsetY;
			canvas.clipRect(clip);
		}

		if (this.clipPaths != null) {
			Path clipPath = new Path();
			for (Path p : this.clipPaths) {
				p.transform(matrix, clipPath);
				canvas.clipPath(clipPath);
			}
		}

		try {
			Vector<RenderObject> children = this.getChildren();
			if (children != null) {
				this.drawGroup(context, transformedPath, clip, isFilled, isStroked, children);
			} else {
				// use the override color for white paths
				if (context.overrideColor.backgroundColor != -1 && this.color == 0xffffff) {
					paint.setColor(context.overrideColor.backgroundColor);
				}

				if (!isStroked) {
					paint.setStyle(Paint.Style.FILL);
				} else {
					float strokePixelWidth = this.strokeWidth * ratio;
					paint.setStrokeWidth((strokePixelWidth < 1) ? 1 : strokePixelWidth);
					if (!isFilled) {
						paint.setStyle(Paint.Style.STROKE);
					} else {
						paint.setStyle(Paint.Style.FILL_AND_STROKE);
					}
				}

				canvas.drawPath(transformedPath, paint);
			}
		} catch (Error e) {
			System.err.println("Error rendering path");
		} catch (Exception e) {
			System.err.println("Exception rendering path");
		}

		// restore canvas state
		canvas.restore();
	}

	/**
	 * render children masked by the path
	 **/
	private void drawGroup(RenderContext context, Path mask, RectF clip, boolean isFilled, boolean isStroked,
			Vector<RenderObject> children) {
		// get device rect
		RectF deviceRect = toDeviceRect(this.bounds, context);

		// get intersect of all bounding boxes
		RectF bounds = new RectF(deviceRect);
		bounds.intersect(context.deviceRect.toRectF());
		if (clip != null) {
			bounds.intersect(clip);
		}

		// only continue for a non-empty area
		Rect rect = new Rect();
		bounds.roundOut(rect);
		if (rect.right > rect.left && rect.bottom > rect.top) {
			// create a bitmap to render into
			int width = rect.right - rect.left;
			int height = rect.bottom - rect.top;
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			Paint paint = new Paint();
			RenderContext childContext = new RenderContext(canvas, paint, bitmap);

			// same zoom and offset
			childContext.setTransform(context.zoomNum, context.zoomDen, context.offsetX, context.offsetY, context.deviceRect, context.overrideColor);

			// translate everything back
			canvas.translate(-rect.left, -rect.top);

			// paint all children on canvas but only inside of bounding box
			for (int i = 0, size = children.size(); i < size; i++) {
				RenderObject obj = children.elementAt(i);
				if (obj instanceof PdfImageItem) {
					PdfImageItem child = (PdfImageItem) obj;
					PdfImage image = child.image;
					if (image != null && image.getBitmap() != null) {
						deviceRect = toDeviceRect(child.bounds, context);

						RectF src = new RectF(0, 0, image.getRenderedWidth(), image.getRenderedHeight());
						Matrix matrix = new Matrix();
						matrix.setRectToRect(src, deviceRect, Matrix.ScaleToFit.FILL);
						canvas.drawBitmap(image.getBitmap(), matrix, paint);
					}
				} else if (obj instanceof PathObject) {
					PathObject child = (PathObject) obj;
					child.draw(childContext);
				}
			}
			// create another bitmap
			Bitmap mask2 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas2 = new Canvas(mask2);
			Paint paint2 = new Paint();

			// translate everything back
			canvas2.translate(-rect.left, -rect.top);

			// set object color
			paint2.setColor(0xff000000 | this.color);

			if (!isStroked) {
				paint2.setStyle(Paint.Style.FILL);
			} else {
				float strokePixelWidth = (float) context.zoomNum / context.zoomDen * this.strokeWidth;
				paint2.setStrokeWidth((strokePixelWidth < 1) ? 1 : strokePixelWidth);
				if (!isFilled) {
					paint2.setStyle(Paint.Style.STROKE);
				} else {
					paint2.setStyle(Paint.Style.FILL_AND_STROKE);
				}
			}

			// draw the path into the mask bitmap
			canvas2.drawPath(mask, paint2);

			// use the green channel of the children bitmap as alpha of the mask
			int[] child = new int[width];
			int[] parent = new int[width];
			for (int row = 0; row < height; row++) {
				bitmap.getPixels(child, 0, width, 0, row, width, 1);
				mask2.getPixels(parent, 0, width, 0, row, width, 1);

				for (int i = 0; i < width; i++) {
					int alpha = child[i] & 0xff00;
					if (alpha != 0xff00) {
						if ((parent[i] & 0xff000000) != 0) {
							parent[i] = (parent[i] & 0x00ffffff) | (alpha << 16);
						}
					}
				}

				// write the row back
				mask2.setPixels(parent, 0, width, 0, row, width, 1);
			}

			// draw all of it
			context.canvas.drawBitmap(mask2, null, rect, context.paint);

			// release the bitmaps
			bitmap.recycle();
			mask2.recycle();
		}
	}
}
