/*
 * Shows the mode selector for the color picker: two text toggles that choose palette or custom
 * mode, and a single toggle view that replaces them in single mode. Click listeners built with
 * this view lead to applyMode. applyMode repaints the toggle backgrounds and forwards the mode to
 * one callback, which must be registered with setModeListener beforehand.
 */
package com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qo.android.utils.ScreenSizeUtils;
import com.lormelio.android.R;

/**
 * Provides a view for choosing the mode for a ColorPickerView.
 */
public class ColorPickerModeSelectedView extends LinearLayout
{
    private TextView leftToggle;
    private TextView rightToggle;
    private View singleToggle;
    private ColorPickerCallback modeListener;

    public ColorPickerModeSelectedView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflates the toggle layout into this view itself, so the findViewById lookups below must
        // come after it.
        inflater.inflate(R.layout.colorpicker_mode_vew, this);

        this.leftToggle = (TextView) this.findViewById(R.id.toggle_button_left);
        this.rightToggle = (TextView) this.findViewById(R.id.toggle_button_right);
        this.singleToggle = this.findViewById(R.id.toggle_button_single);

        this.leftToggle.setOnClickListener(new ModeFirstClickListener(this));

        this.rightToggle.setOnClickListener(new ModeSecondClickListener(this));
        
        // On phones the single toggle starts hidden, but showSingleMode can still make it visible
        // later.
        if (!ScreenSizeUtils.isTablet(this.getResources()))
        {
            this.singleToggle.setVisibility(GONE);
        }
    }

    public final void setModeListener(ColorPickerCallback modeListener)
    {
        this.modeListener = modeListener;
    }

    public final void showSingleMode()
    {
        this.rightToggle.setVisibility(GONE);
        this.leftToggle.setVisibility(GONE);

        this.singleToggle.setVisibility(VISIBLE);
    }

    public final void showDualMode()
    {
        this.rightToggle.setVisibility(VISIBLE);
        this.leftToggle.setVisibility(VISIBLE);

        this.singleToggle.setVisibility(GONE);
    }

    public final void setMode(ColorPickerMode mode)
    {
        this.applyMode(mode);
    }

    /**
     * Package-private so the click listeners can reach it. A mode other than PALETTE or CUSTOM
     * gives both toggles the disabled background. With no listener set, only the backgrounds
     * change.
     */
    final void applyMode(ColorPickerMode mode)
    {
        this.leftToggle.setBackgroundResource(mode == ColorPickerMode.PALETTE ? R.drawable.ged_tbox_in_tab_selector_qw_enabled : R.drawable.ged_tbox_in_tab_selector_qw_disabled);

        this.rightToggle.setBackgroundResource(mode == ColorPickerMode.CUSTOM ? R.drawable.ged_tbox_in_tab_selector_qw_enabled : R.drawable.ged_tbox_in_tab_selector_qw_disabled);

        if (this.modeListener != null)
        {
            this.modeListener.onModeChanged(mode);
        }
    }

    /**
     * Only the right toggle is disabled, while the left one just stops taking clicks. enableToggle
     * reverses both.
     */
    final void disableToggle()
    {
        this.rightToggle.setEnabled(false);
        this.leftToggle.setClickable(false);
    }

    final void enableToggle()
    {
        this.rightToggle.setEnabled(true);
        this.leftToggle.setClickable(true);
    }
}
