/*
 * Hosts the color picker by inflating a layout with the mode selector and a back control, then
 * stacking a swatch layout and an RGB layout in one container and showing one at a time according
 * to the mode. Both layouts are built with the same colorListeners set. Mode changes from the
 * selector come back through onModeChanged, which swaps visibility and then notifies the
 * registered mode listeners. The back control and back key report to the BackListener. The
 * constructor runs initContent, and subclasses override it to build different content.
 */
package com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qo.android.quickcommon.dragtoolbox.ui.content.BackListener;
import com.qo.logger.Logger2;
import com.lormelio.android.R;

import java.util.HashSet;

public class ColorPickerView extends LinearLayout implements View.OnClickListener, ColorPickerCallback
{
    private ColorPickerModeSelectedView modeView;
    protected ColorPickerMode mode;
    /**
     * Holds the swatch and RGB layouts, both added at full size, with only one visible at a time.
     */
    protected ViewGroup contentContainer;

    /**
     * Listeners notified of color changes, shared with the swatch and RGB layouts.
     */
    protected final HashSet<ColorChangeListener> colorListeners = new HashSet<ColorChangeListener>();

    /** ColorPickerCallbacks to receive changes in the current ColorPickerMode. */
    private final HashSet<ColorPickerCallback> modeListeners = new HashSet<ColorPickerCallback>();

    protected ExtendedRGBLayout rgbLayout;
    protected SwatchColorPickerLayout swatchLayout;

    protected View backLayout;
    private BackListener callback;

    public ColorPickerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // initContent is overridable and runs inside this constructor, so an override executes
        // before its own class's field initializers.
        this.initContent(context);
    }

    protected void initContent(Context context)
    {
        LayoutInflater inflater = LayoutInflater.from(this.getContext());

        inflater.inflate(R.layout.color_picker_content, this);

        this.contentContainer = (ViewGroup) this.findViewById(R.id.color_picker_content);

        // ExtendedRGBLayout keeps this very set, so listeners added later through addColorListener
        // reach it.
        this.rgbLayout = new ExtendedRGBLayout(context, this.colorListeners);

        this.swatchLayout = new SwatchColorPickerLayout(context, this.colorListeners);

        this.setBackgroundColor(Color.TRANSPARENT);

        this.contentContainer.addView(this.swatchLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.contentContainer.addView(this.rgbLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Swatch content is shown first. mode stays null until setColorPickerMode or a selector
        // click sets it.
        this.swatchLayout.setVisibility(VISIBLE);
        this.rgbLayout.setVisibility(GONE);

        this.modeView = (ColorPickerModeSelectedView) this.findViewById(R.id.colorpicker_mode_view);
        this.backLayout = this.findViewById(R.id.back_layout);

        // Selector clicks come back to this view's onModeChanged, and back layout clicks come to
        // onClick.
        this.modeView.setModeListener(this);
        this.backLayout.setOnClickListener(this);

        // The view must be focusable so that the key listener below receives key events.
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);

        this.setOnKeyListener(new BackKeyListener(this));
    }

    public final void setCallback(BackListener callback)
    {
        this.callback = callback;
    }

    /**
     * modeView.setMode repaints the toggles and already calls onModeChanged here through the
     * listener set in initContent. The direct call below runs it again, so each mode listener
     * receives the change twice per call.
     */
    public void setColorPickerMode(ColorPickerMode newMode)
    {
        this.mode = newMode;
        this.modeView.setMode(newMode);

        this.onModeChanged(newMode);
    }

    @Override
    public void onClick(View v)
    {
        // Back clicks do nothing until setCallback has supplied a listener.
        if (this.callback != null)
        {
            this.callback.onBack();
        }
    }

    public void showSingleMode()
    {
        this.modeView.showSingleMode();
    }

    public void showDualMode()
    {
        this.modeView.showDualMode();
    }

    /**
     * Changes the color displayed by the color picker.
     * 
     * @param red The red component of the color to select.
     * @param green The green component of the color to select.
     * @param blue The blue component of the color to select.
     */
    public final void setColor(int red, int green, int blue)
    {
        // Both layouts take the new color: the swatch layout through its delayed selection and the
        // RGB layout directly.
        this.swatchLayout.selectColorDelayed(red, green, blue);
        this.rgbLayout.setColor(red, green, blue);

        // In palette mode, move the RGB selection to the new color.
        if (this.mode == ColorPickerMode.PALETTE)
        {
            // In custom mode the gradient marker is left where the user put it.
            this.rgbLayout.syncSelection();
        }

        // postInvalidate queues a redraw and may be called from a thread other than the UI thread.
        this.rgbLayout.postInvalidate();
    }

    public final void syncRgbSelection()
    {
        this.rgbLayout.syncSelection();
    }

    public final ColorPickerMode getMode()
    {
        return this.mode;
    }

    /**
     * Sets the colors to be displayed in the ColorPickerView.
     * 
     * @param colors The swatch colors.
     */
    public final void setSwatchColors(int[] colors)
    {
        this.swatchLayout.setColors(colors);
    }

    public final void setSwatchColorsWithSelection(int[] availableColors, int defaultColor)
    {
        if (this.swatchLayout != null)
        {
            this.swatchLayout.setColors(availableColors);
            this.swatchLayout.setMode(com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.SwatchColorPickerLayout.modeNone);
            this.swatchLayout.setColumns(defaultColor);
        }
    }

    @Override
    public final void onModeChanged(final ColorPickerMode newMode)
    {
        // The mode is stored even when it is neither CUSTOM nor PALETTE. In that case visibility
        // is left unchanged, but listeners are still told.
        this.mode = newMode;
        if (newMode == ColorPickerMode.CUSTOM)
        {
            this.rgbLayout.setVisibility(VISIBLE);
            this.swatchLayout.setVisibility(GONE);
            Logger2.verbose("TESTPOINT: Custom color picker mode is opened");
        }
        else if (newMode == ColorPickerMode.PALETTE)
        {
            this.rgbLayout.setVisibility(GONE);
            this.swatchLayout.setVisibility(VISIBLE);
        }
        if (this.modeListeners != null)
        {
            for (final ColorPickerCallback callback : this.modeListeners)
            {
                callback.onModeChanged(newMode);
            }
        }
    }

    public final void enableSwatches()
    {
        if (this.rgbLayout != null)
        {
            this.swatchLayout.showSelector();
        }
    }

    public final void disableSwatches()
    {
        if (this.rgbLayout != null)
        {
            this.swatchLayout.hideSelector();
        }
    }

    public final void addColorListener(ColorChangeListener listener)
    {
        // Adds and removes are locked on the set itself, which is the same object the content
        // layouts hold. As a set, it ignores a listener that is added twice.
        synchronized (this.colorListeners)
        {
            this.colorListeners.add(listener);
        }
    }

    public final void removeColorListener(ColorChangeListener listener)
    {
        synchronized (this.colorListeners)
        {
            this.colorListeners.remove(listener);
        }
    }

    /**
     * The stored mode is not changed, so a later selector click can bring custom mode back.
     */
    public void hideCustomMode()
    {
        this.rgbLayout.setVisibility(GONE);
        this.modeView.disableToggle();
    }

    public void showCustomMode()
    {
        this.modeView.enableToggle();
    }

    /**
     * Adds a ColorPickerCallback to receive changes in the current ColorPickerMode.
     * 
     * @param listener The callback to add.
     */
    public final void addModeListener(ColorPickerCallback listener)
    {
        // A listener added twice is kept once.
        this.modeListeners.add(listener);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig)
    {
        // Hands the same listener set to both layouts again after a configuration change.
        super.onConfigurationChanged(newConfig);

        // Update references in the layouts.
        if (this.swatchLayout != null)
        {
            this.swatchLayout.setListeners(this.colorListeners);
        }

        if (this.rgbLayout != null)
        {
            this.rgbLayout.setColorListeners(this.colorListeners);
        }
    }
}
