/*
 * Builds the palette tab (11) of the color picker group. It inflates the palette picker and
 * attaches a ColorSelectionListener, so a tapped swatch reaches whatever FormatMenu.colorPicker
 * points to. That is the text settings if the font tab popup was created last, or the shape
 * controller if the shape tab was.
 */
package com.google.android.apps.docs.lormelio.presentation;

import android.content.Context;
import android.view.LayoutInflater;

import com.google.android.apps.docs.editors.menu.PopupAnchor;
import com.google.android.apps.docs.editors.menu.PopupProvider;
import com.google.android.apps.docs.editors.menu.PopupSizeListener;
import com.qo.android.quickcommon.toolbox.colorpicker.palette.QOPaletteColorPicker;
import com.lormelio.android.R;

final class PaletteTabFactory implements PopupProvider {
    private FormatMenu formatTabPanel;

    PaletteTabFactory(FormatMenu formatTabPanel) {
        this.formatTabPanel = formatTabPanel;
    }

    @Override
    public final PopupAnchor createPopup(final Context activity,
                                         final PopupSizeListener sizeListener) {
        // A new picker is inflated on every call. The cast requires the root of this layout to be
        // a QOPaletteColorPicker.
        final QOPaletteColorPicker picker =
            (QOPaletteColorPicker) LayoutInflater.from(activity).inflate(
                R.layout.tbox_qo_color_picker_palette_7_content, null);
        picker.addColorListener(new ColorSelectionListener(formatTabPanel));
        return new PopupAnchor(picker, null);
    }
}
