/*
 * Supplies the custom color page of a Format menu color tab. It inflates a QOCustomColorPicker,
 * gives it FormatAction's shared customPalette, and forwards each pick to a CustomColorListener
 * that carries the same fillTarget flag.
 */
package com.qo.android.quicksheet.actions;

import android.content.Context;
import android.view.LayoutInflater;

import com.google.android.apps.docs.editors.menu.PopupAnchor;
import com.google.android.apps.docs.editors.menu.PopupProvider;
import com.google.android.apps.docs.editors.menu.PopupSizeListener;
import com.qo.android.quickcommon.toolbox.colorpicker.custom.QOCustomColorPicker;
import com.lormelio.android.R;

final class CustomColorItemFactory implements PopupProvider {
    private FormatAction formatAction;
    private boolean fillTarget;

    CustomColorItemFactory(FormatAction formatAction, boolean background) {
        this.formatAction = formatAction;
        this.fillTarget = background;
    }

    @Override
    public final PopupAnchor createPopup(Context context, PopupSizeListener sizingListener) {
        QOCustomColorPicker picker =
                (QOCustomColorPicker) LayoutInflater.from(context).inflate(R.layout.tbox_qo_color_picker_custom_content, null);
        picker.setBitmapHolder(this.formatAction.customPalette);
        picker.addListener(new CustomColorListener(this.formatAction, this.fillTarget));
        // The starting color always comes from fontColorPicker, whichever target the flag picks;
        // unlike most popups of this menu, no refresher or dismiss listener is registered.
        picker.setColor(this.formatAction.fontColorPicker.getSelectedColor());
        return new PopupAnchor(picker);
    }
}
