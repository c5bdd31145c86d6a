/*
 * Tablet format toolbox that adds a color picker and a numbering picker to the tabbed toolbox,
 * each held in its own container from the format layout. Both pickers are created once in
 * initViews. The color picker's back action returns to the tabs through showTabs, and the
 * numbering picker's back action goes through hideNumberingPicker. Showing the color picker hides
 * the tab strip and content, and showTabs reverses that, so the color container's visibility
 * records which panel is up; scheduleHide reads it. Most ColorPickerHost calls forward to the
 * color picker, and the ones with a null check do nothing when the views were never built.
 */
package com.qo.android.quickcommon.tablettoolbox;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qo.android.quickcommon.dragtoolbox.ui.ColorPickerHost;
import com.qo.android.quickcommon.dragtoolbox.ui.content.TabbedNumberingPickerView;
import com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.ColorChangeListener;
import com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.ColorPickerCallback;
import com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.ColorPickerMode;
import com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.ColorPickerViewTablet;
import com.qo.android.utils.ScreenSizeUtils;
import com.lormelio.android.R;

public class BaseFormatTabletToolbox extends BaseTabletToolbox implements ColorPickerHost {
    private FrameLayout colorPickerContainer;
    private ColorPickerViewTablet colorPicker;
    private FrameLayout numberingPickerContainer;
    private TabbedNumberingPickerView numberingPicker;

    /**
     * BaseTabletToolbox's constructor does not build any views, so the subclass must call
     * initViews itself after the superclass constructor returns.
     */
    public BaseFormatTabletToolbox(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews(context);
    }

    @Override
    protected final void initViews(final Context context) {
        super.initViews(context);
        // When the view is not editable, the base has already hidden the view and left contentView
        // null. Returning here leaves every container and picker field null, so only the methods
        // below that check colorPicker or the container for null stay usable.
        if (!ScreenSizeUtils.isEditable()) {
            setVisibility(GONE);
            return;
        }
        colorPickerContainer = (FrameLayout) contentView.findViewById(R.id.toolbox_colorpicker_container);
        numberingPickerContainer = (FrameLayout) contentView.findViewById(R.id.toolbox_numberingpicker_container);

        // create color picker once
        colorPicker = new ColorPickerViewTablet(getContext(), null);
        // The picker takes the container's full width and its own content height.
        colorPicker.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        colorPicker.setColorPickerMode(ColorPickerMode.SINGLE);
        colorPicker.setVisibility(GONE);
        colorPicker.setCallback(new ColorPickerHideListener(this));
        colorPicker.setVisibility(VISIBLE);

        // create numbering picker once
        numberingPicker = new TabbedNumberingPickerView(getContext(), 0);
        numberingPicker.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        numberingPicker.setVisibility(GONE);
        numberingPicker.setCallback(new NumberingPickerHideListener(this));
        numberingPicker.setVisibility(VISIBLE);

        // Each picker is attached to its own container, and showing or hiding a panel is done
        // through the container's visibility.
        colorPickerContainer.addView(colorPicker);
        numberingPickerContainer.addView(numberingPicker);
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.ged_tablet_format_toolbox;
    }

    @Override
    public final void applyColor(final int color) {
        // The super call must come first: applyTheme sets activeColor and tabSelectorRes, and the
        // two pickers read those fields on the lines below.
        super.applyColor(color);
        colorPicker.setSeparatorColor(activeColor);
        colorPicker.setHighlighterResource(tabSelectorRes);

        numberingPicker.setHeaderColor(activeColor);
        numberingPicker.setHighlightResource(tabSelectorRes);
    }

    @Override
    public final void scheduleHide() {
        // showTabs also sets the color container to GONE, so a toolbox hidden while picking a
        // color reopens on its tabs.
        if (colorPickerContainer.getVisibility() == View.VISIBLE) {
            // should show toolbox content before scheduling "hide"
            showTabs();
        }
        super.scheduleHide();
    }

    @Override
    public final void addColorListener(final ColorChangeListener listener) {
        if (colorPicker != null) {
            colorPicker.addColorListener(listener);
        }
    }

    @Override
    public final void removeColorListener(final ColorChangeListener listener) {
        if (colorPicker != null) {
            colorPicker.removeColorListener(listener);
        }
    }

    @Override
    public final void setColor(final int color) {
        final int r = Color.red(color);
        final int g = Color.green(color);
        final int b = Color.blue(color);
        if (color == 0) {
            clearColor();
        } else {
            colorPicker.setColor(r, g, b);
        }
    }

    @Override
    public final void resetColorPicker() {
        if (colorPicker != null) {
            colorPicker.syncRgbSelection();
        }
    }

    @Override
    public final void showColorPickerPanel() {
        colorPicker.showCustomMode();
    }

    @Override
    public final void hideColorPickerPanel() {
        colorPicker.hideCustomMode();
    }

    @Override
    public final boolean isColorPickerVisible() {
        // Visibility is read from the container, not from the picker, and the result is false when
        // initViews never built the views.
        return colorPickerContainer != null && colorPickerContainer.getVisibility() == View.VISIBLE;
    }

    @Override
    public final ColorPickerMode getPickerMode() {
        return colorPicker.getMode();
    }

    @Override
    public final void setPickerMode(final ColorPickerMode mode) {
        // SINGLE maps to tab 1 and any other mode maps to tab 0, which is the same index that
        // showColorPicker uses.
        colorPicker.selectTab(mode == ColorPickerMode.SINGLE ? 1 : 0);
    }

    @Override
    public final void setPickerCallback(final ColorPickerCallback muiColorPicker) {
        // The callback is registered with addModeListener rather than being stored as a single
        // callback.
        if (colorPicker != null) {
            colorPicker.addModeListener(muiColorPicker);
        }
    }

    @Override
    public final void setCustomColors(final int[] colors) {
        colorPicker.setSwatchColors(colors);
    }

    @Override
    public final void setCustomColorsSelected(final int[] colors, final int selected) {
        if (colorPicker != null) {
            // The swatches are set first, and then the mode is forced to SINGLE.
            colorPicker.setSwatchColorsWithSelection(colors, selected);
            colorPicker.setColorPickerMode(ColorPickerMode.SINGLE);
        }
    }

    @Override
    public final void commitColorPicker() {
        if (colorPicker != null) {
            colorPicker.showSingleMode();
        }
    }

    @Override
    public final void cancelColorPicker() {
        if (colorPicker != null) {
            colorPicker.showDualMode();
        }
    }

    @Override
    public final void clearColor() {
        // Clearing enables the swatches, and refreshColorPicker below disables them; setColor also
        // reaches this method for the value 0.
        if (colorPicker != null) {
            colorPicker.enableSwatches();
        }
    }

    @Override
    public final void refreshColorPicker() {
        if (colorPicker != null) {
            colorPicker.disableSwatches();
        }
    }

    @Override
    public final int getColorPickerHeight() {
        // The result is 0 when no picker exists, and also before the picker has been laid out.
        return colorPicker != null ? colorPicker.getHeight() : 0;
    }

    @Override
    public final void showColorPicker() {
        colorPickerContainer.setVisibility(View.VISIBLE);
        colorPicker.setColorPickerMode(ColorPickerMode.SINGLE);
        colorPicker.selectTab(1);
        hideContent();
    }

    @Override
    public final void showTabs() {
        showContent();
        colorPickerContainer.setVisibility(View.GONE);
    }

    /**
     * This is the numbering picker's back action; it hides the numbering container and restores
     * the tab strip and content.
     */
    public final void hideNumberingPicker() {
        numberingPickerContainer.setVisibility(GONE);
        showContent();
    }

}
