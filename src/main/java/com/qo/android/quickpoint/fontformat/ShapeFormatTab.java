/*
 * Builds the shape fill panel and keeps its fill color button in step with the selected shape.
 * Controls start disabled. setShape enables them, shows the shape's color and stores the
 * UndoRecorder that onColorChanged and the no-fill handler pass their values to, so setShape must
 * run before either of them.
 */
package com.qo.android.quickpoint.fontformat;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.ColorChangeListener;
import com.qo.android.quickcommon.ui.ColorButton;
import com.qo.android.quickpoint.UndoRecorder;
import com.qo.android.utils.ScreenSizeUtils;
import com.lormelio.android.R;

import org.apache.poi.xslf.usermodel.AbstractShape;

/**
 * Root for shape format tab. Manages fill color. Has listener only 
 * for color selection.
 */
public final class ShapeFormatTab implements ColorChangeListener {

    private final View view;
    ColorButton fillColorButton;
    private Button noFillButton;
    /**
     * Package-visible for NoFillClickListener; null until setShape stores it.
     */
    UndoRecorder shapeEditor;

    /**
     * Creates tab for shape formatting.
     */
    public ShapeFormatTab(final Context context) {
        // Both layouts must define the same two button ids, since the lookups below are shared.
        final int layout =
                ScreenSizeUtils.isTablet(context.getResources()) ? R.layout.tab_tablet_shape_format : R.layout.tab_sm_shape_format;
        view = LayoutInflater.from(context).inflate(layout, null);

        fillColorButton = (ColorButton) view.findViewById(R.id.button_shape_fill);
        fillColorButton.refreshDrawableState();

        noFillButton = (Button) view.findViewById(R.id.button_shape_no_fill);

        noFillButton.setOnClickListener(new NoFillClickListener(this));

        // Puts the color button at 0 and the no-fill button off, unless the layout already has the
        // color button disabled.
        setFillEnabled(false);
    }

    /**
     * Enables controls and sets values from shape.
     * @param shape Shape whose values controls should display.
     */
    public void setShape(final AbstractShape shape, UndoRecorder shapeEditor) {
        // Enabling first undoes the 0 color and disabled no-fill button left by the constructor.
        setFillEnabled(true);

        // This grey is shown when shape.getFontColorHolder() is null.
        int fillRGB = 0xBFBFBF;
        // With no holder the button shows 0xBFBFBF.
        if (shape.getFontColorHolder() != null) {
            fillRGB = shape.getFontColorHolder().getColor().intValue();
        }

        fillColorButton.setColor(fillRGB);
        this.shapeEditor = shapeEditor;
    }

    public View getView() {
        return view;
    }

    // Enables/disables color picker
    private void setFillEnabled(final boolean enabled) {
        // Acts only on a change of state; disabling also sets the button's color to 0 and turns
        // off the no-fill button.
        if (fillColorButton.isEnabled() != enabled) {
            fillColorButton.setEnabled(enabled);
            if (!enabled) {
                fillColorButton.setColor(0x0);
            }

            noFillButton.setEnabled(enabled);
        }
    }

    /**
     * Passes color change events to listener.
     */
    @Override
    public void onColorChanged(int r, int g, int b) {

        // Color.rgb packs the parts into an opaque ARGB int, so (255, 0, 0) gives 0xFFFF0000; that
        // value is both shown and recorded.
        int rgb = Color.rgb(r, g, b);
        fillColorButton.setColor(rgb);

        shapeEditor.recordUndo(rgb);
    }

    public void setFillColorListener(final View.OnClickListener listener) {
        fillColorButton.setOnClickListener(listener);
    }
}
