package com.qo.android.quickcommon.toolbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import com.qo.android.utils.ScreenSizeUtils;
import com.qo.logger.Logger2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Thread sub-class used to generate the rainbow bitmap, or to load it from the cache file.
 * 
 */
final class RainbowBitmapGenerator extends Thread
{
	private RainbowBitmapHolder	holder;
	private final Context		context;

	/**
	 * Constructs a new RainbowBitmapGenerator.
	 * 
	 * @param holder the RainbowBitmapHolder where to put the result.
	 * @param context Android context.
	 */
	public RainbowBitmapGenerator(RainbowBitmapHolder holder, Context context)
	{
		super();
		this.holder = holder;
		this.context = context;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Thread#run()
	 */
	@Override
	public final void run()
	{
		Logger2.debug("RainbowBitmapHelper", "Started generate bitmap thread...");

		// Height is 130dp in pixels. Width is 320dp on tablets, otherwise the longer screen side,
		// so it does not depend on orientation.
		int unitHeight = dpToPx(130);
		int unitWidth;

		if (ScreenSizeUtils.isTabletDevice())
		{
			unitWidth = dpToPx(320);
		}
		else
		{
			WindowManager wManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display display = wManager.getDefaultDisplay();

			Point size = new Point();
			display.getSize(size);
			unitWidth = Math.max(size.x, size.y);
		}

		// X - is our reflection of the Hue factor of the HSV model, Y is for Saturation part 1 and Brightness part 2
		int bitmapHeight = unitHeight;
		int bitmapWidth = unitWidth;

		// Both dimensions are in the file name, so a different size, e.g. 1920x390, gets its own
		// cache file.
		File cachedBitmap = new File(context.getFilesDir(), String.format("%s_%s_RainbowBitmap.png", bitmapWidth, bitmapHeight));

		if (!cachedBitmap.exists())
		{
			Logger2.debug("RainbowBitmapHelper", "Bitmap doesn't exist, creating it...");

			holder.bitmap = createRainbowBitmap(bitmapWidth, bitmapHeight, cachedBitmap);
		}
		else
		{
			Logger2.debug("RainbowBitmapHelper", "Bitmap exists, loading it...");

			// decodeFile returns null if the file can't be decoded, which leaves the holder empty.
			holder.bitmap = BitmapFactory.decodeFile(cachedBitmap.getAbsolutePath());

			Logger2.debug("RainbowBitmapHelper", "Finished loading rainbow bitmap.");
		}
	}

	private Bitmap createRainbowBitmap(int bitmapWidth, int bitmapHeight, File cachedBitmap)
	{
		float[] hsv = new float[3];
		int partsInHSV = 360;

		Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);

		// Hue spans 0 to 360 across the width. For example, width 720 gives 0.5 degrees per
		// column.
		float multiplierHue = (float) partsInHSV / bitmapWidth;

		// Top half: rows 0 to height/2-1, with saturation rising from 0 at full brightness. With
		// height 390, row 194 gets saturation 388/390.
		for (int saturation = 0; saturation <= bitmapHeight / 2 - 1; saturation++)
		{
			for (int hue = 0; hue < bitmapWidth; hue++)
			{
				hsv[0] = hue * multiplierHue;
				hsv[1] = (float) 2 * saturation / bitmapHeight;
				hsv[2] = (float) 1;

				int color = Color.HSVToColor(hsv);

				/* we are filling the top half - saturation from 0 to 1 with full brightness */
				bitmap.setPixel(hue, saturation, color);
			}
		}

		// Bottom half: rows from height/2 down, at full saturation, with brightness falling as
		// lightness counts down. The row expression reduces to i. With height 390, rows 195 to 389
		// get brightness 1 down to 2/390.
		for (int lightness = bitmapHeight / 2, i = bitmapHeight / 2; lightness > 0; lightness--, i++)
		{
			for (int hue = 0; hue < bitmapWidth; hue++)
			{
				hsv[0] = hue * multiplierHue;
				hsv[1] = (float) 1;
				hsv[2] = (float) 2 * lightness / bitmapHeight;

				int color = Color.HSVToColor(hsv);

				/* we are filling the bottom half of the bitmap with brightness from 1 to 0 with full saturation */
				bitmap.setPixel(hue, -bitmapHeight / 2 + i + bitmapHeight / 2, color);
			}
		}

		try
		{
			// If the cache file can't be opened, the error is logged and the generated bitmap is
			// still returned.
			FileOutputStream fout = new FileOutputStream(cachedBitmap);
			try
			{
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
			}
			finally
			{
				fout.close();
			}

		}
		catch (FileNotFoundException e)
		{
			boolean exists = cachedBitmap.getParentFile().exists();

			Logger2.error("Failed to write bitmap to cache. Parent dir exists? " + exists, e);
		}
		catch (IOException e)
		{
			Logger2.error("Failed to write bitmap to cache.", e);
		}

		return bitmap;
	}

	/**
	 * Converts density independent pixels to pixels.
	 * 
	 * @param dp density independent pixels size.
	 * @return pixels size.
	 */
	private int dpToPx(float dp)
	{
		// The cast rounds down. For example, 130dp at density 1.5 gives 195 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}
}
