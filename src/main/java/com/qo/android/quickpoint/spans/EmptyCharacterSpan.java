package com.qo.android.quickpoint.spans;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

/**
 * Implementation of empty, not doing anything CharacterSpan.
 */
public class EmptyCharacterSpan extends CharacterStyle {
  /**
   * Leaves the paint untouched, so the span changes nothing drawn.
   */
  @Override
  public void updateDrawState(TextPaint tp) {
    // nothing to do here.
  }
}
