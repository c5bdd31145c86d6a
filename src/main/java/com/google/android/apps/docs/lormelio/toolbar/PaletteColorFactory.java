/*
 * Builds a palette color picker popup. allowNone picks one of two palette layouts and, when set,
 * labels the picker's button with the none string. Chosen colors go to a PaletteColorListener for
 * the given color listener. A PaletteColorUpdater, given the same flag, is queued with
 * runWhenReady to sync the picker, and the dismiss listener gets that same runnable.
 */
package com.google.android.apps.docs.lormelio.toolbar;

import android.content.Context;
import android.view.LayoutInflater;

import com.google.android.apps.docs.editors.menu.PopupAnchor;
import com.google.android.apps.docs.editors.menu.PopupProvider;
import com.google.android.apps.docs.editors.menu.PopupSizeListener;
import com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.ColorChangeListener;
import com.qo.android.quickcommon.toolbox.colorpicker.palette.QOPaletteColorPicker;
import com.lormelio.android.R;

final class PaletteColorFactory implements PopupProvider {
  private boolean allowNone;
  private ColorChangeListener colorHost;
  private FormatMenuBuilder toolbox;

  PaletteColorFactory(FormatMenuBuilder toolbox, ColorChangeListener colorHost,
      boolean allowNone) {
    this.toolbox = toolbox;
    this.colorHost = colorHost;
    this.allowNone = allowNone;
  }

  @Override
  public PopupAnchor createPopup(Context context, PopupSizeListener menuCallback) {
    int resId =
        this.allowNone ? R.layout.tbox_qo_color_picker_palette_5_content
            : R.layout.tbox_qo_color_picker_palette_7_content;
    QOPaletteColorPicker content =
        (QOPaletteColorPicker) LayoutInflater.from(context).inflate(resId, null);
    if (this.allowNone) {
      content.showButtonText((String) context.getResources().getText(R.string.none));
    }
    content.addColorListener(new PaletteColorListener(toolbox, colorHost));
    // Registering through runWhenReady syncs the picker right away, and calls markReady first if
    // the builder is not ready yet.
    Runnable syncFormat = new PaletteColorUpdater(toolbox, this.allowNone, content);
    toolbox.runWhenReady(syncFormat);
    return new PopupAnchor(content, toolbox.createDismissListener(syncFormat));
  }
}
