package com.qo.android.am.pdflib.render;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Matrix.ScaleToFit;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;

import com.qo.android.pdflib.pdf.PdfImage;

import java.util.Vector;

public final class PdfImageItem extends RenderObject {
	/** Draw a crossed-out placeholder instead of a grey box */
	private static final byte FLAG_IMAGE_PLACEHOLDER = 0x1;
	/** Draw the image as a repeating pattern */
	private static final byte FLAG_FOREGROUND = 0x2;
	/** Clipped; do not draw */
	private static final char FLAG_CLIPPED = '\u0004';

	public float[] transform = new float[6];

	/** Offset within page, prior to scaling */
	public float offsetX;

	/** Offset within page, prior to scaling */
	public float offsetY;

	/** Flags above */
	public byte flags;

	/** The image data */
	public PdfImage image;

	/**
	 * Construct a PDF image object.
	 * 
	 * @param boundingRect
	 *            The bounding rectangle.
	 * @param offsetX
	 *            Horizontal offset within the page.
	 * @param offsetY
	 *            Vertical offset within the page.
	 * @param image
	 *            The image data.
	 * @param transformMatrix
	 *            The transform matrix.
	 * @param clipRect
	 *            The clipping rectangle.
	 * @param clipPaths
	 *            The clipping paths.
	 * @param children
	 *            The child objects.
	 */
	public PdfImageItem(XYRect boundingRect, float offsetX, float offsetY, PdfImage image, int[] transformMatrix,
			XYRect clipRect, Path[] clipPaths, Vector<RenderObject> children) {
		super(boundingRect, Color.RED, clipRect, clipPaths, children);
		this.offsetX = offsetX;
		this.offsetY = offsetY;

		this.image = image;

		// The [2] and [3] elements are stored negated.
		this.transform[0] = transformMatrix[0];
		this.transform[1] = transformMatrix[1];
		this.transform[2] = -transformMatrix[2];
		this.transform[3] = -transformMatrix[3];
		this.transform[4] = transformMatrix[4];
		this.transform[5] = transformMatrix[5];
	}

	/** Estimate the size of this object in memory. */
	@Override
	public final int estimateSize() {
		// Includes a guess for the image data.
		int result = super.estimateSize() + 89 + 5000;

		if (this.image != null) {
			result += this.image.getRenderedCompressedSize();
		}

		return result;
	}

	/**
	 * Release references to objects that are releasable and which
	 * could be garbage collected in order to save memory.
	 */
	@Override
	public final void releaseChildren() {
		super.releaseChildren();

		if (this.image != null) {
			this.image.recycle();
			this.image.setRenderedImage(null);
		}
	}

	/**
	 * Apply a color matrix filter to activate an image's Decode array, or
	 * remove the filter when the array is null. Modifies paint as a side effect.
	 * 
	 * @param paint
	 *            The paint to modify.
	 * @param decodeArray
	 *            The color matrix, or null.
	 */
	private static void applyColorFilter(Paint paint, float[] decodeArray) {
		ColorMatrixColorFilter filter = null;

		if (decodeArray != null) {
			filter = new ColorMatrixColorFilter(decodeArray);
		}
		paint.setColorFilter(filter);
	}

	// Method declared in base class description.
	@Override
	public final void draw(RenderContext context) {
		if (!XYRect.intersects(this.bounds, context.scaledRect)) {
			return;
		}

		// Scale and translate! Translate and scale!
		RectF deviceRect = this.toDeviceRect(this.bounds, context);

		Canvas canvas = context.canvas;
		Paint paint = context.paint;

		paint.setXfermode(null);
		paint.setPathEffect(null);
		paint.setAlpha(255);
		paint.setAntiAlias(true);

		// Check for a pattern.
		if (this.style != null) {
			this.applyPaint(paint, context);

			// If the clipped flag was set, draw nothing.
			if (this.hasFlag(FLAG_CLIPPED)) {
				return;
			}
		}

		canvas.save();

		try {
			// First ensure that we've actually got something to draw.
			if ((this.image == null) || (this.image.getBitmap() == null)) {
				if ((this.flags & FLAG_IMAGE_PLACEHOLDER) == 0) {
					paint.setColor(Color.LTGRAY);
					paint.setStyle(Style.FILL);
					canvas.drawRect(deviceRect, paint);
				} else {
					paint.setColor(Color.WHITE);
					paint.setStyle(Style.FILL);
					canvas.drawRect(deviceRect, paint);

					paint.setColor(Color.GRAY);
					paint.setStyle(Style.STROKE);
					paint.setStrokeWidth(1);
					canvas.drawRect(deviceRect, paint);

					paint.setColor(Color.RED);
					canvas.drawLine(deviceRect.left + 1, deviceRect.top + 1, deviceRect.right - 1, deviceRect.bottom - 1, paint);
					canvas.drawLine(deviceRect.left + 1, deviceRect.bottom - 1, deviceRect.right - 1, deviceRect.top + 1, paint);
				}
			} else {

				// Then create a clip rectangle?
				RectF clipToRect = null;

				float fdim = (float) context.zoomNum / (float) context.zoomDen;

				if (this.clipBounds != null) {
					clipToRect = this.clipBounds.toRectF();
					clipToRect.left = (clipToRect.left * fdim) + context.offsetX;
					clipToRect.top = (clipToRect.top * fdim) + context.offsetY;
					clipToRect.right = (clipToRect.right * fdim) + context.offsetX;
					clipToRect.bottom = (clipToRect.bottom * fdim) + context.offsetY;
				}

				// Apply any clipping paths
				if (this.clipPaths != null) {
					Matrix pathMatrix = new Matrix();
					pathMatrix.setScale(fdim, fdim);
					pathMatrix.postTranslate(context.offsetX, context.offsetY);
					Path path = new Path();
					for (int i = 0, I = this.clipPaths.length; i < I; i++) {
						this.clipPaths[i].transform(pathMatrix, path);
						canvas.clipPath(path);
					}
				}

				// A first child with an image is the mask for this image
				PdfImageItem firstChild = (PdfImageItem) this.getFirstChild();

				if ((firstChild != null) && (firstChild.image != null) && (firstChild.image.getBitmap() != null)) {
					this.drawMasked(context, deviceRect, clipToRect, firstChild);
				} else {
					// Draw it without a mask

					Matrix matrix = new Matrix();
					this.computeMatrix(this.image, deviceRect, this.transform, context, matrix);

					if (clipToRect != null) {
						canvas.clipRect(clipToRect);
					}

					if ((this.flags & FLAG_FOREGROUND) == FLAG_FOREGROUND) {
						// Fill the rect with the transformed image as a repeating pattern
						Bitmap maskBitmap = Bitmap.createBitmap(this.image.getBitmap(), 0, 0, this.image.getRenderedWidth(),
								this.image.getRenderedHeight(), matrix, true);
						BitmapShader pattern = new BitmapShader(maskBitmap, TileMode.REPEAT, TileMode.REPEAT);

						paint.setStyle(Style.FILL);
						paint.setShader(pattern);
						canvas.drawRect(deviceRect, paint);
						paint.setShader(null);
						maskBitmap.recycle();
					} else if (this.image.getDecodeArray() == null) {
						canvas.drawBitmap(this.image.getBitmap(), matrix, paint);
					} else {
						// Draw through the Decode array's color filter
						applyColorFilter(paint, this.image.getDecodeArray());
						canvas.drawBitmap(this.image.getBitmap(), matrix, paint);
						applyColorFilter(paint, null);
					}
				}
			}
		} catch (Exception ignore) {
			// The idea here is that the image should NOT
			// crash the whole PDF program.
		}

		canvas.restore();
	}

	/**
	 * Draw this image using the given mask, strip by strip.
	 * 
	 * @param context
	 *            RenderContext to get the zoom ratio from and draw the image
	 *            to.
	 * @param deviceRect
	 *            Bounding rect of this image.
	 * @param origClipRect
	 *            Any clipping of the rendering to apply.
	 * @param maskItem
	 *            The PdfImageItem containing the mask to apply to this image.
	 */
	private void drawMasked(RenderContext context, RectF deviceRect, RectF origClipRect, PdfImageItem maskItem) {
		PdfImage mask = maskItem.image;
		Matrix matrix = new Matrix();
		this.computeMatrix(this.image, deviceRect, this.transform, context, matrix);
		Matrix maskMatrix = new Matrix();
		this.computeMatrix(mask, deviceRect, this.transform, context, maskMatrix);

		// The clipping rect. Start with the destination rect.
		RectF r = new RectF(deviceRect);

		// Intersect with the rect of the device.
		r.intersect(context.deviceRect.toRectF());

		// Intersect with any original clipping rect.
		if (origClipRect != null) {
			if (!r.intersect(origClipRect)) {
				return;
			}
		}

		// If our result is a "line" or empty, then quit early.
		Rect clipBounds = new Rect();
		r.roundOut(clipBounds);
		if ((clipBounds.right <= clipBounds.left) || (clipBounds.bottom <= clipBounds.top)) {
			return;
		}

		int right = clipBounds.right - clipBounds.left;
		int rows = clipBounds.bottom - clipBounds.top;
		int stripHeight = Math.min(8, rows);
		Bitmap bitmap = Bitmap.createBitmap(right, stripHeight, Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.translate(-clipBounds.left, -clipBounds.top);
		Paint paint = new Paint();
		if (maskItem.image.getDecodeArray() != null) {
			applyColorFilter(paint, maskItem.image.getDecodeArray());
		}

		Bitmap maskBitmap = Bitmap.createBitmap(right, stripHeight, Config.ARGB_8888);
		Canvas maskCanvas = new Canvas(maskBitmap);
		maskCanvas.translate(-clipBounds.left, -clipBounds.top);
		Paint maskPaint = new Paint();
		if (this.image.getDecodeArray() != null) {
			applyColorFilter(maskPaint, this.image.getDecodeArray());
		}

		Rect destRect = new Rect(clipBounds);

		int[] rgb = new int[right];
		int[] maskRgb = new int[right];

		int lastStripHeight = stripHeight;

		for (int y = 0; y < rows; y += stripHeight) {
			// The last strip may be shorter.
			stripHeight = Math.min(stripHeight, rows - y);

			// Prepare the destination rectangle.
			destRect.top = clipBounds.top + y;
			destRect.bottom = destRect.top + stripHeight;

			// Prepare the temporary bitmap.
			if (lastStripHeight != stripHeight) {
				bitmap.recycle();
				bitmap = Bitmap.createBitmap(right, stripHeight, Config.ARGB_8888);
				canvas.setBitmap(bitmap);

				// Also prepare the temporary mask bitmap.
				maskBitmap.recycle();
				maskBitmap = Bitmap.createBitmap(right, stripHeight, Config.ARGB_8888);
				maskCanvas.setBitmap(maskBitmap);
				lastStripHeight = stripHeight;
			}

			// Clear it.
			bitmap.eraseColor(0x00000000);

			// Paint the stencil to the surface.
			canvas.drawBitmap(mask.getBitmap(), maskMatrix, paint);
			// Paint the image to the mask.
			maskCanvas.drawBitmap(this.image.getBitmap(), matrix, maskPaint);

			// Clip pixels.
			for (int i = 0; i < stripHeight; i++) {
				bitmap.getPixels(rgb, 0, right, 0, i, right, 1);
				maskBitmap.getPixels(maskRgb, 0, right, 0, i, right, 1);
				for (int j = 0; j < right; j++) {
					// Full green in the stencil leaves the image pixel as-is;
					// otherwise the stencil's green channel becomes the alpha.
					if ((rgb[j] & 0x0000FF00) != 0x0000FF00) {
						maskRgb[j] = (maskRgb[j] & 0x00FFFFFF) | ((rgb[j] & 0x0000FF00) << 16);
					}
				}
				maskBitmap.setPixels(maskRgb, 0, right, 0, i, right, 1);

				// Check for cancelled.
				if ((context.owner != null) && context.owner.isCancelled()) {
					break;
				}
			}

			// Paint this strip onto the destination.
			context.canvas.drawBitmap(maskBitmap, null, destRect, context.paint);

			// Move the stamp and masked image surfaces down for next pass.
			canvas.translate(0, -stripHeight);
			maskCanvas.translate(0, -stripHeight);

			// Check for cancelled.
			if ((context.owner != null) && context.owner.isCancelled()) {
				break;
			}
		}

		bitmap.recycle();
		maskBitmap.recycle();
	}

	/**
	 * Fill the bitmapMatrix with the mapping from the image to the device.
	 * 
	 * @param image
	 *            the PdfImage to map
	 * @param deviceRect
	 *            the deviceRect to which to map the image
	 * @param transform
	 *            the transformation matrix for this PdfImageItem
	 * @param context
	 *            the render context supplying zoom and offset
	 * @param bitmapMatrix
	 *            an empty Matrix object that will be populated with values
	 */
	private void computeMatrix(PdfImage image, RectF deviceRect, float[] transform, RenderContext context, Matrix bitmapMatrix) {
		float fdim = (float) context.zoomNum / (float) context.zoomDen;
		Matrix tempMatrix = new Matrix();

		if (image.bitsPerComponent == 5) {
			// Build the matrix directly from the transform.
			float[] values = new float[9];

			values[0] = ((transform[0] / 100.0f) / image.getRenderedWidth()) * fdim;
			values[3] = ((transform[1] / 100.0f) / image.getRenderedWidth()) * fdim;
			values[1] = ((transform[2] / 100.0f) / image.getRenderedHeight()) * fdim;
			values[4] = ((transform[3] / 100.0f) / image.getRenderedHeight()) * fdim;
			values[2] = (this.offsetX * fdim) + context.offsetX;
			values[5] = (this.offsetY * fdim) + context.offsetY;

			values[8] = 1.0f;

			bitmapMatrix.setValues(values);
		} else {

			if ((image.bitsPerComponent == 1)) {
				tempMatrix.setRotate(90);
			} else if ((image.bitsPerComponent == 2)) {
				tempMatrix.setRotate(270);
			} else if ((image.bitsPerComponent == 3)) {
				tempMatrix.setScale(1, -1);
			} else if ((image.bitsPerComponent == 4)) {
				tempMatrix.setScale(-1, 1);
			}

			RectF rect = new RectF(0, 0, image.getRenderedWidth(), image.getRenderedHeight());
			tempMatrix.mapRect(rect);
			PageSize pattern = this.getPattern();
			if (pattern != null) {
				RectF r = new RectF(0, 0, pattern.width * fdim, fdim * pattern.height);
				bitmapMatrix.setRectToRect(rect, r, ScaleToFit.FILL);
			} else {
				bitmapMatrix.setRectToRect(rect, deviceRect, ScaleToFit.FILL);
			}
			bitmapMatrix.preConcat(tempMatrix);
		}
	}
}
