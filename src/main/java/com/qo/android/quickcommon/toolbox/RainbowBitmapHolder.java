package com.qo.android.quickcommon.toolbox;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 
 *         Holds a Bitmap that reflects the hue, saturation and brightness range used by the color picker.
 *         The top half changes the saturation and the bottom half the brightness, the hue changes along the width.
 * 
 */

public final class RainbowBitmapHolder
{

    /**
     * Set from the RainbowBitmapGenerator thread. It stays null until generation or loading
     * finishes, so readers must handle null.
     */
    volatile Bitmap bitmap;
    
    
    public final Bitmap getBitmap()
    {
        return bitmap;
    }
  
    /**
     * 
     * Generates or loads the bitmap on a background thread.
     * @param context Android context.
     */
    
    public final void generateBitmap( Context context)
    {
        new RainbowBitmapGenerator(this, context).start();
    }
    
}
