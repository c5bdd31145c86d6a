/*
 * Vertical layout for custom color entry, with a preview swatch above a hue/saturation/value
 * gradient view, both pinned to the bottom. The gradient view is given the preview as its target
 * so it can show its current color there, and it receives the shared listener set. setColor pushes
 * a color into both child views. syncSelection moves the gradient marker to the pixel nearest that
 * color.
 */
package com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lormelio.android.R;

import java.util.HashSet;

public class ExtendedRGBLayout extends LinearLayout
{    
    protected RGBRainbowView rainbowView;
    protected ColorTarget previewView;
    protected HashSet<ColorChangeListener> colorListeners;
    
    public ExtendedRGBLayout(Context context, HashSet<ColorChangeListener> listeners)
    {
        super(context);

        this.colorListeners = listeners;
        this.setupLayout(context);
    }
    
    /**
     * Built from XML, colorListeners stays null here, so the gradient view gets a null set and
     * notifies nobody.
     */
    public ExtendedRGBLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        this.setupLayout(context);
    }

    private void setupLayout(Context context)
    {
        this.setOrientation(VERTICAL);
        this.setGravity(Gravity.BOTTOM);

        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        this.buildViews(context);
    }

    protected void buildViews(Context context)
    {
        this.rainbowView = new RGBRainbowView(context, this.colorListeners);
        
        final Resources resources = this.getResources();

        // 142 dp and 31 dp are converted to pixels for the screen density. For example, 142 dp is
        // 284 px at density 2.
        final int pickerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 142, resources.getDisplayMetrics());
        this.rainbowView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pickerHeight));

        final int previewHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 31, resources.getDisplayMetrics());
        final SwatchColorViewItem previewView = new SwatchColorViewItem(context, -1, previewHeight, R.drawable.sm_tbox_color_picker_cell, R.drawable.sm_tbox_color_picker_cell_mask);

        this.previewView = previewView;
        previewView.setPadding(0, 0, 0, 3);

        // The rainbow view shows its selected color in the preview.
        this.rainbowView.setSwatchItem(previewView);

        this.setBackgroundColor(Color.TRANSPARENT);

        this.addView(previewView);
        // The preview is added first so it sits above the gradient.
        this.addView(this.rainbowView);
    }

    public final void setColor(int red, int green, int blue)
    {
        this.rainbowView.setColor(red, green, blue);
        this.previewView.setColor(Color.rgb(red, green, blue));
    }
    
    public final void syncSelection()
    {
        this.rainbowView.selectNearestColor();
    }
    
    public final void setColorListeners(HashSet<ColorChangeListener> listeners)
    {
        // Only this field is replaced. The gradient view keeps the set it received at
        // construction.
        this.colorListeners = listeners;
    }
}
