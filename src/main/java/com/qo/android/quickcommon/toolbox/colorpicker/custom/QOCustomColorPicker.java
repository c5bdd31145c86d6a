package com.qo.android.quickcommon.toolbox.colorpicker.custom;

import android.content.Context;
import android.support.v4.content.g;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.qo.android.quickcommon.toolbox.RainbowBitmapHolder;
import com.qo.android.quickcommon.toolbox.colorpicker.ColorPickerListener;
import com.lormelio.android.R;

import java.util.HashSet;

/**
 * 
 *         The view that encompasses the Rainbow Bitmap and the Preview. Touching the rainbow gives the preview
 *         the color under the touch. When the touch is released the listeners are notified of the picked color.
 */
public class QOCustomColorPicker extends LinearLayout implements g
{   
    /**
     * Because this is a HashSet, a listener added twice is notified once, and the notification
     * order is unspecified.
     */
    HashSet<ColorPickerListener> listeners;

    View preview;

    private QORGBRainbow rainbow;

    public QOCustomColorPicker(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        listeners = new HashSet<ColorPickerListener>();
    }

    /**
     * onFinishInflate must have run first, since until then rainbow and preview are null.
     */
    public final void setColor(int color)
    {
        rainbow.setColor(color);
        preview.setBackgroundColor(color);

        rainbow.invalidate();
        invalidate();
    }

    public final synchronized void addListener(ColorPickerListener listener)
    {
        // Null listeners are ignored.
        if (listener != null) listeners.add(listener);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        preview = findViewById(R.id.qo_cp_custom_preview);
        rainbow = (QORGBRainbow) findViewById(R.id.qo_cp_custom_rainbow);

        // The picker is wired to the rainbow here, once the child views exist.
        rainbow.setListener(new CustomPickerListener(this));
    }

    public final void setBitmapHolder(RainbowBitmapHolder bitmapHolder)
    {
        rainbow.setBitmapHolder(bitmapHolder);
    }
}
