/*
 * Builds the popup for the custom color tab. It inflates a custom color picker, gives it the menu
 * builder's shared bitmap holder, and passes each picked color through an RgbColorCallback to the
 * color listener given at construction. A CustomColorUpdater is queued with runWhenReady so the
 * picker matches the current format when it opens. The same runnable is passed to the popup's
 * dismiss listener.
 */
package com.google.android.apps.docs.lormelio.toolbar;

import android.content.Context;
import android.view.LayoutInflater;

import com.google.android.apps.docs.editors.menu.PopupAnchor;
import com.google.android.apps.docs.editors.menu.PopupProvider;
import com.google.android.apps.docs.editors.menu.PopupSizeListener;
import com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.ColorChangeListener;
import com.qo.android.quickcommon.toolbox.colorpicker.custom.QOCustomColorPicker;
import com.lormelio.android.R;

final class CustomColorFactory implements PopupProvider {
  private ColorChangeListener colorHost;
  private FormatMenuBuilder toolbox;

  CustomColorFactory(final FormatMenuBuilder toolbox, final ColorChangeListener colorHost) {
    this.toolbox = toolbox;
    this.colorHost = colorHost;
  }

  @Override
  public PopupAnchor createPopup(Context context, PopupSizeListener menuCallback) {
    final QOCustomColorPicker content =
        (QOCustomColorPicker) LayoutInflater.from(context).inflate(R.layout.tbox_qo_color_picker_custom_content, null);
    content.setBitmapHolder(toolbox.colorPickerHost);
    content.addListener(new RgbColorCallback(toolbox, colorHost));
    Runnable syncFormat = new CustomColorUpdater(toolbox, content);
    toolbox.runWhenReady(syncFormat);
    return new PopupAnchor(content, toolbox.createDismissListener(syncFormat));
  }
}
