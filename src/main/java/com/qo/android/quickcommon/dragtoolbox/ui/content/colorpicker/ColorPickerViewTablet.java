/*
 * Tablet variant of the color picker. Instead of the selector view it builds a header row of three
 * inflated tab views for back, custom and palette, and it uses a rainbow layout and a padded
 * swatch layout as content. selectTab highlights one tab, greys the other and switches mode
 * through setColorPickerMode, which here calls onModeChanged directly. Single mode hides the
 * custom tab, and both single and dual mode return to the palette tab. All of this is built in the
 * initContent override, which the parent constructor calls.
 */
package com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormelio.android.R;

public class ColorPickerViewTablet extends ColorPickerView
{
    private LayoutInflater inflater;
    private LinearLayout headerHolder;
    private int highlighterRes;
    private int separatorColor;
    private View headerSeparator;

    private View customTab;
    private View paletteTab;

    public ColorPickerViewTablet(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected final void initContent(Context context)
    {
        LayoutInflater inflater = LayoutInflater.from(this.getContext());

        inflater.inflate(R.layout.color_picker_content_tablet, this);

        // A second inflater is taken from the system service and kept for inflating the tab views
        // below.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        this.contentContainer = (ViewGroup) this.findViewById(R.id.color_picker_content_tablet);

        // Both classes must extend the parent's field types, and both get the same shared listener
        // set as on phones.
        this.rgbLayout = new RainbowColorLayout(context, this.colorListeners);

        this.swatchLayout = new PaddedSwatchColorPickerLayout(context, this.colorListeners);

        this.setBackgroundColor(Color.TRANSPARENT);

        final FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        final FrameLayout.LayoutParams mflp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The RGB content wraps its height and gets a 7-pixel margin on each side, while the
        // swatches fill the container.
        mflp.setMargins(7, 7, 7, 7);

        this.contentContainer.addView(this.swatchLayout, flp);
        this.contentContainer.addView(this.rgbLayout, mflp);

        this.swatchLayout.setVisibility(VISIBLE);
        this.rgbLayout.setVisibility(GONE);

        this.headerHolder = (LinearLayout) this.findViewById(R.id.header_holder);
        this.headerSeparator = this.findViewById(R.id.header_separator);

        // Inflated with a null root, the tab views get layout params only when they are added to
        // headerHolder. The weight code below reads those params, so it must come after the
        // addView calls.
        this.paletteTab = this.inflater.inflate(R.layout.ged_tablet_toolbox_tab_view, null);
        ((TextView) this.paletteTab.findViewById(R.id.tab_name)).setText(R.string.palette);

        this.paletteTab.setOnClickListener(new TabletPageOneClickListener(this));

        this.customTab = this.inflater.inflate(R.layout.ged_tablet_toolbox_tab_view, null);
        ((TextView) this.customTab.findViewById(R.id.tab_name)).setText(R.string.custom);

        this.customTab.setOnClickListener(new TabletPageZeroClickListener(this));

        // The back control reuses the tab layout with its back icon shown and grey text. Its
        // clicks go to the inherited onClick, which calls the BackListener.
        this.backLayout = this.inflater.inflate(R.layout.ged_tablet_toolbox_tab_view, null);
        TextView tv = ((TextView) this.backLayout.findViewById(R.id.tab_name));
        tv.setText(R.string.tbl_qw_toolbox_back);
        tv.setTextColor(Color.rgb(122, 122, 122));

        this.backLayout.findViewById(R.id.back_icon).setVisibility(VISIBLE);
        this.backLayout.setOnClickListener(this);

        final View backTabView = this.backLayout;
        final View customTabView = this.customTab;
        final View paletteTabView = this.paletteTab;
        // Header order is back, custom, palette.
        this.headerHolder.addView(backTabView);
        this.headerHolder.addView(customTabView);
        this.headerHolder.addView(paletteTabView);

        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(backTabView.getLayoutParams());
        // Weights of 0.2, 0.4 and 0.4 split the header's spare width in the ratio 1:2:2, giving
        // the back tab one fifth and each mode tab two fifths.
        lp1.weight = 0.2f;
        backTabView.setLayoutParams(lp1);

        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(customTabView.getLayoutParams());
        lp2.weight = 0.4f;
        customTabView.setLayoutParams(lp2);

        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(paletteTabView.getLayoutParams());
        lp3.weight = 0.4f;
        paletteTabView.setLayoutParams(lp3);

        // Starts on the palette tab, which sets mode to PALETTE. modeListeners is already
        // initialized by the parent but still empty here, so nobody is notified yet.
        this.selectTab(1);

        this.setFocusable(true);
        this.setFocusableInTouchMode(true);

        this.setOnKeyListener(new TabletKeyListener(this));
    }

    /**
     * Only 0 selects the custom tab, and any other value selects palette. For example,
     * selectTab(2) behaves as selectTab(1).
     */
    public final void selectTab(final int tab)
    {
        if (tab == 0)
        {
            this.customTab.findViewById(R.id.tab_highlighter).setVisibility(VISIBLE);
            this.paletteTab.findViewById(R.id.tab_highlighter).setVisibility(GONE);
            ((TextView) this.customTab.findViewById(R.id.tab_name)).setTextColor(Color.BLACK);
            ((TextView) this.paletteTab.findViewById(R.id.tab_name)).setTextColor(Color.rgb(122, 122, 122));
            this.setColorPickerMode(ColorPickerMode.CUSTOM);
        }
        else
        {
            this.customTab.findViewById(R.id.tab_highlighter).setVisibility(GONE);
            this.paletteTab.findViewById(R.id.tab_highlighter).setVisibility(VISIBLE);
            ((TextView) this.customTab.findViewById(R.id.tab_name)).setTextColor(Color.rgb(122, 122, 122));
            ((TextView) this.paletteTab.findViewById(R.id.tab_name)).setTextColor(Color.BLACK);
            this.setColorPickerMode(ColorPickerMode.PALETTE);
        }
    }

    public final void setSeparatorColor(final int color)
    {
        this.separatorColor = color;
        // The separator is repainted at once, and the color is also stored in separatorColor.
        this.headerSeparator.setBackgroundColor(this.separatorColor);
    }

    public final void setHighlighterResource(final int drawableID)
    {
        this.highlighterRes = drawableID;
        // Both highlighters share one drawable. selectTab only toggles their visibility.
        this.customTab.findViewById(R.id.tab_highlighter).setBackgroundResource(this.highlighterRes);
        this.paletteTab.findViewById(R.id.tab_highlighter).setBackgroundResource(this.highlighterRes);
    }

    @Override
    public final void setColorPickerMode(final ColorPickerMode newMode)
    {
        // modeView is never looked up in this layout, so this override and the others below avoid
        // it entirely. Mode listeners are told once per call.
        this.mode = newMode;
        this.onModeChanged(newMode);
    }

    @Override
    public final void hideCustomMode()
    {
        this.rgbLayout.setVisibility(GONE);
        // The custom tab stays visible but disabled, and the current mode is not changed.
        this.customTab.setEnabled(false);
    }

    @Override
    public final void showCustomMode()
    {
        this.customTab.setEnabled(true);
    }

    @Override
    public final void showSingleMode()
    {
        // Selecting palette afterward keeps the hidden custom tab from being the active one.
        this.customTab.setVisibility(GONE);
        this.selectTab(1);
    }

    @Override
    public final void showDualMode()
    {
        this.customTab.setVisibility(VISIBLE);
        this.selectTab(1);
    }
}
