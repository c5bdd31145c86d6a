package com.qo.android.quickword;

import android.graphics.Color;
import android.graphics.Paint;

import com.qo.android.text.RunStyler;

/**
 * Default styling. DEFAULT applies no base style, and subclasses override the color methods.
 */
public class BaseTextStyle extends RunStyler {

    /** Shared instance that applies no style */
    public static final BaseTextStyle DEFAULT = new BaseTextStyle();
    
    public void applyBaseStyle(Paint paint) {
        //nothing
    }
    
    public final void applyCurrentColor(Paint paint) {
        paint.setColor(getDefaultColor());
    }

    /**
     * Apply the translucent dark shadow color.
     * 
     * @param paint
     *            the paint attributes to be change
     */
    public static void applyShadow(Paint paint) {
        // Alpha 125 of 255 makes the shadow about half transparent.
        paint.setARGB(125, 10, 10, 10);
    }

    public void applyForegroundColor(Paint paint,  int currentColor) {
        // Transparent or white gives black. Any other color gives its opaque RGB inverse. Example:
        // 0xFF336699 gives 0xFFCC9966.
        if(currentColor==0 || currentColor==0xFFFFFFFF) {
            paint.setColor(0xFF000000);
        } else {
            paint.setColor(Color.rgb(255-Color.red(currentColor), 255-Color.green(currentColor), 255-Color.blue(currentColor)));
        }
    }
    
    public void applyBackground(Paint paint, int currentColor) {
        // A white background is painted transparent; any other color is used as is.
        if(currentColor==0xFFFFFFFF) {
            paint.setColor(0);
        } else {
            paint.setColor(currentColor);
        }
    }

    /**
     * Apply default style
     * 
     * @param paint
     *            the paint attributes to be change
     */
    public void applyDefault(Paint paint) {        
        paint.setColor(0xFF000000);
    }
    
    /**
     * White by default.
     */
    protected int getDefaultColor() {
        return 0xffffffff;
    }
    
    public final void applyTranslucent(Paint paint) {
        int color = getDefaultColor();
        // Alpha 127 gives about half opacity.
        paint.setARGB(127, Color.red(color), Color.green(color), Color.blue(color));
    }
    
}
