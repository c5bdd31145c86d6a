package com.google.android.apps.docs.lormelio.ui;

import android.widget.SeekBar;
import android.widget.TextView;

import com.lormelio.android.R;

/**
 * Controller class that links a SeekBar and a TextView.
 */
public final class FontSizeController {

  /**
   * Package-private so FontSizeSeekBarListener can push the clamped value back into it.
   */
  final SeekBar seekBar;
  private final TextView label;

  /**
   * Creates a controller that binds a seek bar to a label on which the selected seek bar's
   * progress is displayed.
   *
   * @param seekBar the seek bar; its current progress value is used as the font size
   * @param label   the label that shows the current font size
   */
  public FontSizeController(SeekBar seekBar, TextView label) {
    this.seekBar = seekBar;
    this.label = label;
  }

  public final void setFontSize(float fontSize) {
    // -1 means there is no size to show; the seek bar, label and descriptions are left as they
    // were.
    if (fontSize != -1) {
      // Set progress
      int size = (int) fontSize;
      updateLabel(size);
      // A setProgress from code reports fromUser as false, so the change listener does not pass
      // this size back out.
      seekBar.setProgress(size);

      // Set content descriptions of the seek bar and label for accessibility
      String contentDescription = label.getResources().getString(R.string.font_size, size);
      label.setContentDescription(contentDescription);
      seekBar.setContentDescription(contentDescription);
    }
  }

  /**
   * Content descriptions are not cleared. getProgress then returns 0, below the minimum of 8 that
   * the listener enforces.
   */
  public final void reset() {
    seekBar.setProgress(0);
    label.setText("");
  }

  /**
   * @param size the current font size as an integer
   */
  void updateLabel(int size) {
    label.setText(label.getResources().getString(R.string.font_size_pt, Integer.toString(size)));
  }

  /**
   * Sets the listener to be notified when the font size changes. This is typically an object that
   * actually applies the change.
   */
  public final void setOnFontSizeChangeListener(FontSizeListener listener) {
    seekBar.setOnSeekBarChangeListener(new FontSizeSeekBarListener(this, listener));
  }

  /**
   * Enables/Disables both this controller's controls (SeekBar and TextView).
   */
  public final void setEnabled(boolean enabled) {
    seekBar.setEnabled(enabled);
    label.setEnabled(enabled);
  }

  public final int getProgress() {
    return seekBar.getProgress();
  }
}
