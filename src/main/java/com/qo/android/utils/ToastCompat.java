package com.qo.android.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.Toast;

public final class ToastCompat extends Toast {
    private static Integer cachedTextColor = null;

    // Picks black or white text depending on the brightness of the toast background.
    public static int getTextColor(Resources resources) {
        if (cachedTextColor == null) {
            // Computed on first use and then reused for the life of the process.
            Bitmap bitmap = BitmapFactory.decodeResource(resources, android.R.drawable.toast_frame);
            if (bitmap == null) {
                // The frame could not be decoded as a bitmap: the platform's toast frame is dark.
                return Color.WHITE;
            }
            int pixelValue = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            double redGreen = 0.299 * Color.red(pixelValue) + 0.587 * Color.green(pixelValue);
            // Luma weights are 0.299, 0.587 and 0.114. A darkness below 0.5 means a light frame
            // and gives black text; a white pixel gives darkness 0.
            cachedTextColor = 1.0 - (Color.blue(pixelValue) * 0.114 + redGreen) / 255.0 < 0.5 ? Color.BLACK : Color.WHITE;
        }
        return cachedTextColor;
    }

    protected ToastCompat() {
        super(null);
    }
}
