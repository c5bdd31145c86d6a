package com.qo.android.am.pdflib.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Vector;

public final class PageRenderer {
	/** The bitmap renderer */
	private RenderContext renderContext;

	/** The bitmap width */
	private int bitmapWidth;

	/** The bitmap height */
	private int bitmapHeight;

	/** The DPI */
	private int dpi;

	/** Ready state */
	private boolean ready;

	private int scale;

	private ColorPair options;
	
	public PageRenderer() {
		options = new ColorPair();
	}

	/**
	 * Initializes the renderer, creating the Bitmap and attaching the canvas to it.
	 * 
	 * @param dpi
	 *            The DPI to display this page at
	 * 
	 * @param MAX_BITMAP_SIZE
	 *            The target bitmap size; reduced on each retry after running out of memory.
	 * 
	 * @param imagePageWidth
	 *            The width of the page.
	 * 
	 * @param imagePageHeight
	 *            The height of the page.
	 * @param options
	 *            The colors to use.
	 */
	public void setup(int dpi, int MAX_BITMAP_SIZE, int imagePageWidth, int imagePageHeight, ColorPair options) {
		int tries = 0;
		boolean retry = true;
		this.dpi = dpi;

		// Only OutOfMemoryError retries, at most five times, each shrinking the target by a
		// quarter, e.g. 1000000 to 750000. Any other exception ends the loop.
		while (retry && (tries < 5)) {
			retry = false;

			try {
				int[] size = computeBitmapSize(imagePageWidth, imagePageHeight, MAX_BITMAP_SIZE);
				this.scale = size[0];
				int width = size[1];
				int height = size[2];

				// An existing bitmap of the same size is reused. Otherwise the old context is
				// released before the new bitmap is allocated.
				if ((this.renderContext == null) || ((this.renderContext != null) && (this.renderContext.bitmap == null)) || (width != this.bitmapWidth)
						|| (height != this.bitmapHeight)) {
					// Recreate render context
					if (this.renderContext != null) {
						this.renderContext.release();
					}
					this.bitmapWidth = width;
					this.bitmapHeight = height;
					// RGB_565 takes two bytes per pixel and has no alpha.
					Bitmap bitmap = Bitmap.createBitmap(this.bitmapWidth, this.bitmapHeight, Bitmap.Config.RGB_565);
					Canvas canvas = new Canvas(bitmap);
					Paint paint = new Paint();
					this.renderContext = new RenderContext(canvas, paint, bitmap);
				}
			} catch (Exception ignore) {
				// Give up without retrying.
			} catch (OutOfMemoryError e) {
				tries++;
				MAX_BITMAP_SIZE = MAX_BITMAP_SIZE * 3 / 4;
				retry = true;
			}
		}
		
		// The options are stored even when no bitmap could be made, in which case nothing is
		// filled.
		this.options = options;
		if (this.renderContext != null && this.renderContext.canvas != null) {
			// This fill runs on every setup, so a reused bitmap starts again from the background
			// colour.
			this.renderContext.canvas.drawColor(this.options.backgroundColor);

		}

	}
	
	/**
	 * Computes the scale and the bitmap dimensions for a page.
	 * 
	 * @return [scale, width, height]
	 */
	public static final int[] computeBitmapSize(int imagePageWidth, int imagePageHeight, int bitmapSize){
		
		int result[] = new int[3];
		// Page 60000 x 80000 with bitmapSize 120000 gives sqrt(120000 / (600 * 800)) * 300 = 150,
		// then 300 x 400 = 120000 pixels. A dimension under 100 makes the divisor 0, so the double
		// result is infinite and scale clamps to 200.
		int scale = Math.max(1, Math.min(200, (int) (Math.sqrt((double) bitmapSize / ((imagePageWidth / 100) * (imagePageHeight / 100))) * 300.0)));
		result[0] = scale;
		result[1] = scale * imagePageWidth / 30000;
		result[2] = scale * imagePageHeight / 30000;
		
		
		return result;
	}

	/** Returns the rendered bitmap. */
	public final Bitmap getBitmap() {
		return (this.renderContext == null) ? null : this.renderContext.bitmap;
	}

	/** Get the DPI as set in setup. */
	public final int getDpi() {
		return this.dpi;
	}

	/**
	 * Renders all objects of a vector.
	 * 
	 * @param renderObjects
	 *            The vector of objects to draw.
	 */
	public final void renderAll(Vector<RenderObject> renderObjects) {
		// If setup made no context, the resulting NullPointerException lands in the catch and
		// nothing is drawn. Any exception skips all remaining objects.
		try {
			XYRect imageRect = new XYRect(0, 0, this.renderContext.bitmap.getWidth(), this.renderContext.bitmap.getHeight());
			// The first two arguments stand in the ratio scale / 300, the same factor
			// computeBitmapSize used to turn page size into pixels.
			this.renderContext.setTransform(imageRect.width, imageRect.width * 300 / this.scale, 0, 0, imageRect,this.options);

			// Process all the elements
			int x = renderObjects.size();
			for (int i = 0; i < x; i++) {
				RenderObject object = renderObjects.elementAt(i);

				object.draw(this.renderContext);
			}
		} catch (Exception ignore) {
			// Do not allow rendering objects to break the program.
		}
	}

	/**
	 * Renders a range of objects from a vector.
	 * 
	 * @param renderObjects
	 *            The vector of objects to draw.
	 * @param startIndex
	 *            The first object to draw.
	 * @param endIndex
	 *            The last object to draw.
	 * @param forBackgroundRenderer
	 *            True if the background renderer is calling here.
	 * @param pull
	 *            RenderProgressListener passed on while the image data are decompressed.
	 */
	public final void renderRange(Vector<RenderObject> renderObjects, int startIndex, int endIndex, boolean forBackgroundRenderer,
			RenderProgressListener pull) {
		try {
			XYRect imageRect = new XYRect(0, 0, this.renderContext.bitmap.getWidth(), this.renderContext.bitmap.getHeight());
			this.renderContext.setTransform(imageRect.width, imageRect.width * 300 / this.scale, 0, 0, imageRect,this.options);

			// Process all the elements included in the range
			for (int i = startIndex; i <= endIndex; i++) {
				// endIndex is drawn too.
				RenderObject object = renderObjects.elementAt(i);
				if (!(object instanceof PdfImageItem)) {
					object.draw(this.renderContext);

					// Release cached data if it is for the
					// background renderer.
					if (forBackgroundRenderer) {
						object.releaseChildren();
					}
				} else {
					PdfImageItem imageObject = (PdfImageItem) object;

					// Does the object have an image?
					if (imageObject.image != null) {
						// Render us the image from the page.
						if ((imageObject.image.getBitmap() == null) && forBackgroundRenderer) {
							// Images are decoded only for the background renderer. Otherwise an
							// image without a bitmap is skipped, not drawn as a box.
							CachedBitmap newBitmap = null;
							// A failed decode skips only this image, and the loop goes on.
							try {
								newBitmap = imageObject.image.render(pull, imageObject.bounds.width, imageObject.bounds.height, 1, 1, 0, 0);

								// Assign the result back to the image, whether
								// null or not.
								imageObject.image.setRenderedImage(newBitmap);

								// If there's nothing to draw, set a marker
								// that will mark this as the
								// "I don't have a bitmap" box.
								if (newBitmap == null) {
									// 0x01 is PdfImageItem's placeholder flag, so a later draw
									// shows the crossed-out box.
									imageObject.flags |= 0x01;
								}
							} catch (Exception ignore) {
								// Exceptions are meant to be caught here.
							}
						}

						// If there's an image to draw then draw it.
						if (imageObject.image.getBitmap() != null) {
							object.draw(this.renderContext);

							// Release cached data if it is
							// for the background renderer.
							if (forBackgroundRenderer) {
								// For a PdfImageItem this recycles the decoded bitmap once it has
								// been drawn.
								object.releaseChildren();
							}
						}
					}
				}
			}
		} catch (Exception ignore) {
			// Do not allow rendering objects to break the program.
		}
	}

	public ColorPair getOptions() {
		return options;
	}

	public RenderContext getRenderContext() {
		return renderContext;
	}

	public int getBitmapWidth() {
		return bitmapWidth;
	}

	public int getBitmapHeight() {
		return bitmapHeight;
	}

	public boolean getReady() {
		return ready;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}
}
