package com.google.android.apps.docs.lormelio.ui;

/**
 * An interface for an object that responds to font size changes.
 */
public interface FontSizeListener {

  /**
   * Callback for when the font size is changed via user interaction.
   *
   * @param fontSize the new font size
   */
  void onFontSizeChanged(int fontSize);
}
