/*
 * Builds the custom color tab (12) of the color picker group (10). It inflates the custom picker
 * layout, gives it FormatMenu's shared RainbowBitmapHolder and registers a CustomColorListener, so
 * a chosen color goes to FormatMenu.colorPicker.
 */
package com.google.android.apps.docs.lormelio.presentation;

import android.content.Context;
import android.view.LayoutInflater;

import com.google.android.apps.docs.editors.menu.PopupAnchor;
import com.google.android.apps.docs.editors.menu.PopupProvider;
import com.google.android.apps.docs.editors.menu.PopupSizeListener;
import com.qo.android.quickcommon.toolbox.colorpicker.custom.QOCustomColorPicker;
import com.lormelio.android.R;

final class CustomColorTabFactory implements PopupProvider {
    private FormatMenu formatTabPanel;

    CustomColorTabFactory(FormatMenu formatTabPanel) {
        this.formatTabPanel = formatTabPanel;
    }

    @Override
    public final PopupAnchor createPopup(final Context activity,
                                         final PopupSizeListener sizeListener) {
        // A new picker is inflated on every call. The cast requires the root of this layout to be
        // a QOCustomColorPicker.
        final QOCustomColorPicker customColorPanel =
            (QOCustomColorPicker) LayoutInflater.from(activity).inflate(
                R.layout.tbox_qo_color_picker_custom_content, null);
        // FormatMenu's constructor generates this holder's bitmap once, and every custom picker
        // popup reuses it.
        customColorPanel.setBitmapHolder(formatTabPanel.colorPickerController);
        customColorPanel.addListener(new CustomColorListener(formatTabPanel));
        return new PopupAnchor(customColorPanel, null);
    }
}
