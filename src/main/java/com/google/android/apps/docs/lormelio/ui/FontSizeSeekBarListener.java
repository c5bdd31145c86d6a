package com.google.android.apps.docs.lormelio.ui;

import android.widget.SeekBar;

/**
 * A listener class that synchronizes the seek bar with the font size label.
 */
final class FontSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
  private FontSizeController controller;
  private FontSizeListener listener;

  FontSizeSeekBarListener(FontSizeController controller, FontSizeListener listener) {
    this.controller = controller;
    this.listener = listener;
  }

  @Override
  public final void onProgressChanged(SeekBar seekBar, int progress, boolean isFromUser) {
    // Only user drags are acted on. setProgress calls from code, including the clamp below, arrive
    // with isFromUser false and are ignored.
    if (isFromUser) {
      int fontSize = progress;

      // Set minimum font size
      if (fontSize < 8) {
        controller.seekBar.setProgress(8);
        fontSize = 8;
      }

      // Update label
      controller.updateLabel(fontSize);
      // Inform the listener that the font size changed.
      listener.onFontSizeChanged(fontSize);
    }
  }

  @Override
  public final void onStartTrackingTouch(SeekBar seekBar) {}

  @Override
  public final void onStopTrackingTouch(SeekBar seekBar) {}
}
