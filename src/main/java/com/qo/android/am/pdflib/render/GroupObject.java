/*
 * Draws a group of child render objects. When the context has a target bitmap, the children are
 * rendered into offscreen ARGB strips limited to the visible, clipped area and of at most 250,000
 * pixels each, and every strip is drawn onto the main canvas. If getChildren returns a list, its
 * images and paths are drawn into a second strip whose green channel then becomes the alpha of the
 * children's pixels. Without a target bitmap, each child is drawn straight to the canvas with the
 * group's blend mode or alpha pushed onto it.
 */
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

public final class GroupObject extends RenderObject
{
	//
	// Members:
	//

	public Vector<RenderObject> children; // Collection of RenderObject

	/**
	 * When set, every strip starts out transparent rather than from a copy of the page pixels
	 * already drawn.
	 */
	private boolean isolated;

	/** The elements of the soft mask group the group is drawn through, or null. */
	private Vector<RenderObject> softMask;

	//
	// Constructors:
	//

	public GroupObject(XYRect rect, int imgWidth/*not used*/, boolean isolated, boolean knockout, XYRect clipBounds, Path[] clipPaths, Vector<RenderObject> images)
	{
		super(rect, 0, clipBounds, clipPaths, null);
		this.isolated = isolated;
	}

	//
	// Methods:
	//

	public final void setSoftMask(Vector<RenderObject> mask)
	{
		this.softMask = mask;
	}

	public final boolean needsSoftMask()
	{
		return softMask != null;
	}

	/** 1 when the group is drawn with an alpha below 1, else 0. */
	public final int getOpacityMode()
	{
		return isTransparent() ? 1 : 0;
	}

	/**
	 * Sum of the children's estimates; 0 when there are no children.
	 */
	@Override
	public final int estimateSize()
	{
		int size = 0;
		if (children != null)
		{
			int count = children.size();
			for ( int i = 0; i < count; i++ )
			{
				RenderObject ro = (RenderObject)children.elementAt( i );
				size += ro.estimateSize();
			}
		}
		return size;
	}

	@Override
	public final void draw(RenderContext rc)
	{
		// Groups whose bounds miss the scaled visible rectangle draw nothing.
		if (XYRect.intersects(bounds, rc.scaledRect))
		{
			Canvas mainCanvas = rc.canvas;
			Paint p = rc.paint;
			p.setXfermode(null);
			p.setAntiAlias(true);
			p.setColor(color | 0xff000000);

			if (style != null)
				applyPaint( p, rc );

			// The save here and the restore at the end undo the clip paths applied below, even
			// when drawing throws.
			mainCanvas.save();

			RectF clip = null;
			// Page coordinates are scaled by zoomNum/zoomDen and then offset; with zoom 3/2 and
			// offset (10,20), the point (100,40) maps to (160,80).
			float scale = (float)rc.zoomNum/rc.zoomDen;
			Matrix m = rc.matrix;
			m.reset();
			m.setScale(scale, scale);
			m.postTranslate(rc.offsetX, rc.offsetY);

			if (clipBounds != null)
			{
				clip = clipBounds.toRectF();
				// Clip bounds are mapped to device pixels with the same scale and offset that the
				// matrix applies to the clip paths.
				clip.left = clip.left * scale + rc.offsetX;
				clip.top = clip.top * scale + rc.offsetY;

				clip.right = clip.right * scale + rc.offsetX;
				clip.bottom = clip.bottom * scale + rc.offsetY;
			}

			if (clipPaths != null)
			{
				Path temp = new Path();
				int cCount = clipPaths.length;
				for ( int j = 0; j < cCount; j++ )
				{
				   	clipPaths[ j ].transform( m, temp );
					mainCanvas.clipPath(temp);
				}
			}

			if (children != null)
			{
				try
				{
					// Note: we need to limit area of memory bitmap to visible area on screen

					RectF box = toDeviceRect(bounds, rc);
					// The offscreen area is cut to the device rectangle and the clip, so the
					// strips cover only visible pixels; an empty result draws nothing.
					box.intersect(rc.deviceRect.toRectF());
					if (clip != null)
						box.intersect(clip);

					Rect sz = new Rect();
					box.roundOut(sz);
					if (sz.right > sz.left && sz.bottom > sz.top)
					{
						if (rc.bitmap != null) // if have bitmap, we will composite children onto it (else blend instead)
						{
                            int width = sz.right - sz.left; // pixels
							int height = sz.bottom - sz.top; // lines
							// Caps each strip at 250,000 pixels. For example, width 1000 and
							// height 600 gives 250 lines, so the strips are 250, 250 and 100 lines
							// high.
							int lines = Math.min( 250000/width, height );

							Canvas imgCanvas = null;
							Paint imgPaint = null;
							RenderContext imgContext = null;
                            Bitmap imageBitmap = null;
							Vector<RenderObject> theImages = getChildren();
							if (theImages != null)
							{
								imageBitmap = Bitmap.createBitmap( width, lines, Bitmap.Config.ARGB_8888 );
								imgCanvas = new Canvas( imageBitmap );
								imgPaint = new Paint();
								imgContext = new RenderContext( imgCanvas, imgPaint, imageBitmap );
								// The offset is 0,0 because the canvas translation below already
								// moves device coordinates into the strip.
								imgContext.setTransform( rc.zoomNum, rc.zoomDen, 0, 0, rc.deviceRect, rc.overrideColor );
		                        imgCanvas.translate( -sz.left, -sz.top );
							}
							Bitmap subBitmap = Bitmap.createBitmap( width, lines, Bitmap.Config.ARGB_8888 );
							Canvas subCanvas = new Canvas( subBitmap );
							Paint subPaint = new Paint();
							PageLayout renderer = rc.owner;
							RenderContext subContext = new RenderContext( subCanvas, subPaint, subBitmap, renderer );
							subContext.setTransform( rc.zoomNum, rc.zoomDen, 0, 0, rc.deviceRect, rc.overrideColor );
					        subCanvas.translate( -sz.left, -sz.top );
							Rect line = new Rect( sz );

							int count = children.size();
							int yp = 0;
							int lc = 0;
							boolean abort = false;

							lc = lines;
							while (yp < height && !abort)
							{
								lc = Math.min( lc, height - yp );
								line.top = sz.top + yp;
								line.bottom = line.top + lc;
								// Only the last, shorter strip reaches this: both bitmaps are
								// reallocated at the remaining height, 100 lines in the example
								// above.
								if (lines != lc)
								{
									if (theImages != null)
									{
										imageBitmap.recycle();
		                                imageBitmap = Bitmap.createBitmap( width, lc, Bitmap.Config.ARGB_8888 );
		                                imgCanvas.setBitmap( imageBitmap );
									}
									subBitmap.recycle();
									subBitmap = Bitmap.createBitmap( width, lc, Bitmap.Config.ARGB_8888 );
									subCanvas.setBitmap( subBitmap );
									lines = lc;
								}

								// With blend mode 1 a strip starts as opaque white. When the group
								// is isolated it starts transparent; otherwise the page pixels
								// under it are copied in as the backdrop.
								if (style != null && style.blendMode == 1)
									subBitmap.eraseColor( 0xFFFFFFFF );
								else if (isolated || rc.bitmap == null)
									subBitmap.eraseColor( 0x00000000 ); // transparent black
								else
								{
									Matrix inv = new Matrix();
									mainCanvas.getMatrix().invert( inv );

									// The inverse of the main canvas matrix, followed by this
									// canvas's own translation, places the target bitmap's pixels
									// under the strip.
									subContext.canvas.drawBitmap( rc.bitmap, inv, null );
								}

								for (int i = 0; i < count && !abort; i++)
								{
									RenderObject object = (RenderObject)children.elementAt(i);
									object.draw(subContext);
									// Cancellation is checked after each child; once cancelled,
									// the current strip is not drawn and no later strips are
									// rendered.
									abort = renderer != null ? renderer.isCancelled() : abort;
								}

								if (!abort)
								{
									if (theImages != null)
									{
										imageBitmap.eraseColor(0x00000000);

										int imgc = theImages.size();
										for (int i = 0; i < imgc; i++)
										{
											RenderObject object = (RenderObject)theImages.elementAt(i);
											if (object instanceof PdfImageItem)
											{
												PdfImageItem p1 = (PdfImageItem) object;
												PdfImage image = p1.image;
												if ( image != null && image.getBitmap() != null)
												{
													RectF bb = toDeviceRect(p1.bounds, rc);
													RectF ps = new RectF(0, 0, image.getRenderedWidth(), image.getRenderedHeight());
													Matrix mtx = new Matrix();
													mtx.setRectToRect( ps, bb, Matrix.ScaleToFit.FILL );
			
													imgCanvas.drawBitmap( image.getBitmap(), mtx, imgPaint );
		                                        }
											}
											else if (object instanceof PathObject)
											{
												PathObject pathObject = (PathObject) object;
												pathObject.draw(imgContext);
											}
										}

										int[] srcLine = new int[width];
										int[] dstLine = new int[width];
										for (int yn = 0; yn < lc; yn++)
										{
											imageBitmap.getPixels( srcLine, 0, width, 0, yn, width, 1 );
											subBitmap.getPixels( dstLine, 0, width, 0, yn, width, 1 );

											for (int xn = 0; xn < width; xn++)
											{
												// Wherever the image strip's green byte is not 0xff
												// and the child pixel is not fully transparent, that
												// green byte becomes the pixel's alpha. For example,
												// src 0xFF408000 and dst 0xFF112233 give 0x80112233.
												if ((srcLine[xn] & 0xff00) != 0xff00 && (dstLine[xn] & 0xff000000) != 0)
												{
													dstLine[xn] = (dstLine[xn] & 0x00FFFFFF) | ((srcLine[xn] & 0xff00) << 16);
												}
											}
											subBitmap.setPixels( dstLine, 0, width, 0, yn, width, 1 );
										}
									}

									// The strip is drawn 1:1 into its own band of device rows,
									// through the clip paths set above.
									mainCanvas.drawBitmap( subBitmap, null, line, rc.paint );

									// Fixup Bitmap offsets to next 'line':
                                    if (imgCanvas != null)
									    imgCanvas.translate( 0, -lc );
									// Both canvases move up by the strip height, so the next band
									// of rows lands at the top of the bitmaps.
									subCanvas.translate( 0, -lc );

									yp += lc;
								}
							}

							if (imageBitmap != null)
								imageBitmap.recycle();
							subBitmap.recycle();
						}
						else
						{
							int countC = children.size();
							for ( int i = 0; i < countC; i++ )
							{
								RenderObject object = (RenderObject)children.elementAt(i);

								// In this path a blend mode of 1 forces each child to alpha 1;
								// otherwise an alpha of 128, for example, becomes about 0.502 on
								// each child.
								if (style != null && style.blendMode == 1) // blend mode
								{
									object.setBlendMode(1);
									object.setAlpha(1.0);
								}
								else if (style != null && style.alpha != 0xff) // alpha value
								{
									object.setAlpha( style.alpha / 255.0 );
								}

								object.draw(rc);
							}
						}
					}
				}
				catch (Exception pe)
				{
					// Exceptions and errors, including failed bitmap allocations, are only logged;
					// the canvas is still restored below.
					System.out.println("GroupObj: Rendering Exception");
				}
				catch (Error pe)
				{
					System.out.println("GroupObj: Rendering Error");
				}
			}
			mainCanvas.restore();
		}
	}
}
