/*
 * Watches the bridge's text and reports each change to the bridge's TextEditListener; nothing
 * happens while no listener is set. onTextChanged turns a replacement into a cursor move, a delete
 * and an insert, then refreshes the full screen editor; afterTextChanged, only while the listener
 * asks for span tracking, derives a cursor position from background and foreground color spans and
 * reports the range of the last underline span.
 */
package com.qo.android.quickcommon;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.inputmethod.InputMethodManager;

final class EditableTextWatcher implements TextWatcher {
  private SoftInputBridge owner;
  
  EditableTextWatcher (final SoftInputBridge owner) {
    
    this.owner = owner;
  }
  
  @Override
  public final void beforeTextChanged (CharSequence s, int start, int before, int length) {
    
  }

  @Override
  public final void onTextChanged (CharSequence s, int start, int before, int count) {

    if (this.owner.listener != null) {

      // Deletion is reported from the end of the removed range: replacing 2 chars at 3 with "x"
      // gives onCursorMoved(5), onTextDeleted(2), then onTextInserted("x").
      if (before > 0) {

        this.owner.listener.onCursorMoved (start + before);
        this.owner.listener.onTextDeleted (before);
      }

      if (count > 0) {

        this.owner.listener.onTextInserted (s.subSequence (start, start + count));
      }

      final int selectionStart = Selection.getSelectionStart (this.owner.text);
      final int selectionEnd = Selection.getSelectionEnd (this.owner.text);

      // A collapsed cursor at 0 restarts input so the IME starts over with the text.
      if (selectionStart == 0 && selectionStart == selectionEnd) {

        ((InputMethodManager) this.owner.view.getContext ().getSystemService (Context.INPUT_METHOD_SERVICE)).restartInput (this.owner.view);
      }

      this.owner.pushExtractedText ();
    }
  }

  @Override
  public final void afterTextChanged (final Editable s) {

    if (this.owner.listener != null) {

      if (this.owner.listener.isSpanTracking ()) {

        final BackgroundColorSpan[] backgrounds = s.getSpans (0, s.length (), BackgroundColorSpan.class);
        if (backgrounds != null && backgrounds.length > 0) {

          final int cursor = Selection.getSelectionEnd (s);

          final ForegroundColorSpan[] foregrounds = s.getSpans (0, s.length (), ForegroundColorSpan.class);
          // With foreground spans and more than one background span, the cursor jumps to the start
          // of the last background span in array order; with no foreground spans, only a cursor at
          // either end of the text is reported.
          if (foregrounds.length > 0 && backgrounds.length > 1) {
            
            final BackgroundColorSpan result = backgrounds[backgrounds.length - 1];
            final int spanStart = s.getSpanStart (result);

            this.owner.listener.onCursorMoved (spanStart);
          } else if (foregrounds.length == 0 && (cursor == 0 || cursor == s.length ())) {

            this.owner.listener.onCursorMoved (cursor);
          }
        }

        final UnderlineSpan[] underlines = s.getSpans (0, s.length (), UnderlineSpan.class);
        // The last underline span in array order wins; an empty one, or none at all, clears the
        // span.
        if (underlines != null && underlines.length != 0) {

          final int spanStart = s.getSpanStart (underlines[underlines.length - 1]);
          final int spanEnd = s.getSpanEnd (underlines[underlines.length - 1]);

          if (spanStart >= spanEnd) {

            this.owner.listener.onSpanCleared ();
          } else {

            this.owner.listener.onSpanRange (spanStart, spanEnd);
          }
        } else {

          this.owner.listener.onSpanCleared ();
        }
      }
    }
  }
}
