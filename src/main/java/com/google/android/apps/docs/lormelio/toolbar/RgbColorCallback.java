/*
 * Takes colors from the custom picker and passes their red, green and blue parts to the color
 * listener.
 */
package com.google.android.apps.docs.lormelio.toolbar;

import android.graphics.Color;

import com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.ColorChangeListener;
import com.qo.android.quickcommon.toolbox.colorpicker.ColorPickerListener;

final class RgbColorCallback implements ColorPickerListener {
  private ColorChangeListener colorHost;

  RgbColorCallback(FormatMenuBuilder toolbox, final ColorChangeListener colorHost) {
    this.colorHost = colorHost;
  }

  @Override
  public final void onColorPicked(int color) {
    // The alpha channel of the packed color is dropped; for 0xFF336699 the listener gets 51, 102
    // and 153.
    this.colorHost.onColorChanged(Color.red(color), Color.green(color), Color.blue(color));
  }
}
