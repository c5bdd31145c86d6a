/*
 * Keeps a page image as compressed bytes plus a sampled Bitmap decoded from them, so the full-size
 * pixels need not stay in memory. Both constructors end with the compressed array set and call
 * decodeTo, which re-decodes through decodeBytes and recycles the Bitmap it replaces;
 * decodeSampled takes the same path later. The dispW and dispH arguments act as decoder sample
 * sizes, not pixel sizes. After release no further decode happens, because the bytes are gone.
 */
package com.qo.android.am.pdflib.render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public final class CachedBitmap
{
	//
	// Members:
	//

	Bitmap bitmap;
	/**
	 * Encoded image data; null when compression failed or after release, which makes decodeTo do
	 * nothing.
	 */
	private byte[] compressed;
	private int decodedWidth, decodedHeight, sourceWidth;
	/**
	 * Last sample size that the bounds check had to raise; it stays 0 while every decoded image
	 * fits the pixel limit.
	 */
	private int sampleSize = 0;
	private ColorPair colors;

	//
	// Constructors:
	//

	public CachedBitmap(Bitmap bitmap, Bitmap.CompressFormat format, int quality, int pdfW, int pdfH, int dispW, int dispH, boolean recycle)
	{
		this.colors = new ColorPair();
		if (bitmap != null)
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The caller's bitmap is never kept: on success only its compressed bytes are stored
			// and the displayed bitmap is decoded from them; on failure bitmap stays null.
			if (bitmap.compress(format, quality, baos))
			{
				if (recycle)
					bitmap.recycle();
                compressed = baos.toByteArray();
				sourceWidth = pdfW;
				decodeTo(dispW, dispH);
			}
		}
	}

	public CachedBitmap(byte bytes[], int pdfW, int pdfH, int dispW, int dispH, boolean compressed)
	{
		this.colors = new ColorPair();

		if (!compressed)
		{
			// Raw bytes are decoded at full size and re-encoded as PNG, where the 80 quality value
			// has no effect. The temporary bitmap is then recycled, so only the PNG bytes remain.
			decodeBytes(bytes, 0, bytes.length, 1, 1, false);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			if (bitmap != null && bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos))
			{
				this.compressed = baos.toByteArray();
				sourceWidth = bitmap.getWidth();
				bitmap.getHeight();
				synchronized (bitmap)
				{
					bitmap.recycle();
					bitmap = null;
				}
			}
		} else
		{
			this.compressed = bytes;
			sourceWidth = pdfW;
		}
		decodeTo(dispW, dispH);
	}

	//
	// Methods:
	//

	public final Bitmap getBitmap()
	{
		return bitmap;
	}

	public final void release()
	{
		if (bitmap != null)
		{
			synchronized (bitmap)
			{
				bitmap.recycle();
				bitmap = null;
			}
		}
		compressed = null;
	}

	public final int getDecodedWidth()
	{
		return decodedWidth;
	}

	public final int getDecodedHeight()
	{
		return decodedHeight;
	}

	public final int getSourceWidth()
	{
		return sourceWidth;
	}

	public final int getCompressedSize()
	{
		return compressed == null ? 0 : compressed.length;
	}

	public final ColorPair getColors()
	{
		return colors;
	}

	public final void setColors(ColorPair colors)
	{
		this.colors = colors;
	}

	public final void decodeSampled(int iSize)
	{
		decodeTo(iSize, iSize);
	}

	private void decodeTo(int dispW, int dispH)
	{
		// Decodes when nothing is decoded yet or when dispH is larger than the last raised sample
		// size. The old bitmap is recycled only after the new decode, because decodeBytes has
		// already replaced the field.
		if (compressed != null && (bitmap == null || dispH > sampleSize))
		{
			Bitmap temp = bitmap;
			decodeBytes(compressed, 0, compressed.length, dispW, dispH, true);
			if (temp != null)
			{
				synchronized (temp)
				{
					temp.recycle();
				}
			}
		}
	}


	private void decodeBytes(byte bytes[], int offset, int length, int dispW, int dispH, boolean sampled)
	{
		boolean loop;
		int maxPix = 2500000;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inDither = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		// The larger argument becomes the sample size, capped at 24; for example 2 decodes every
		// second pixel in each direction.
		options.inSampleSize = Math.max(dispW, dispH);
		if (options.inSampleSize >= 25)
			options.inSampleSize = 24;
		bitmap = null;

        do
        {
            loop = false;
            if (options.inSampleSize < 25)
			{
			    try
			    {
			    	options.inJustDecodeBounds = true;
			    	boolean scaled = false;
			    	while (!scaled)
			    	{
			    		BitmapFactory.decodeByteArray(bytes, 0, length, options);
			    		// A 4000x3000 image at sample size 1 reports 12,000,000 pixels, which is
			    		// above the limit, so the size is raised and the bounds read again until
			    		// the product fits in maxPix.
			    		if (options.outWidth * options.outHeight > maxPix)
			    		{
			    			options.inSampleSize++;
			    			sampleSize = options.inSampleSize;
			    		} else
			    		{
			    			scaled = true;
			    		}
			    	}
			    	if (sampled)
			    	{
			    		options.inInputShareable = true;
			    		options.inPurgeable = true;
			    	}
			    	options.inJustDecodeBounds = false;
			    	bitmap = BitmapFactory.decodeByteArray(bytes, 0, length, options);
			    	decodedWidth = options.outWidth;
			    	decodedHeight = options.outHeight;
				} 
			    catch (Exception e)
			    {
			    } 
			    catch (OutOfMemoryError e)
				{
					// When memory runs out, the limit is halved and the whole decode is retried.
					// Once the sample size has reached 25, a retry decodes nothing and the loop
					// ends with bitmap null.
					loop = true;
					maxPix /= 2;
				}
			}
        } 
        while (loop);
	}

}
