/*
 * Input connection whose editable is the bridge's own text, so every edit the IME makes goes
 * through the bridge's text watcher. It lets the InputGuard swallow lone newlines and
 * one-character backspaces, hands the full screen editor an ExtractedText that the bridge keeps
 * for later updates, and in landscape handles the extract editor's context menu and done action
 * itself, keeping the selection and the listener's cursor in step.
 */
package com.qo.android.quickcommon;

import android.content.Context;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputMethodManager;

import com.qo.logger.Logger2;

/**
 * Input connection that edits the bridge's text and handles the full screen editor's actions.
 */
final class EditorInputConnection extends BaseInputConnection {
  private SoftInputBridge owner;

  EditorInputConnection (final SoftInputBridge owner, final View targetView, final boolean fullEditor) {

    super (targetView, true);

    this.owner = owner;
  }

  @Override
  public final Editable getEditable () {

    return this.owner.getText ();
  }

  @Override
  public final CharSequence getTextBeforeCursor (final int n, final int flags) {

    final CharSequence result = super.getTextBeforeCursor (n, flags);
    // A null or empty result, as at position 0, is replaced by a single newline, so the IME sees a
    // line start before the cursor.
    return TextUtils.isEmpty (result) ? "\n" : result;
  }

  @Override
  public final boolean commitText (final CharSequence text, final int newCursorPosition) {

    // A lone newline is reported as handled without inserting it when the guard says so; any other
    // text goes to the base commit.
    return (text.length () == 1 && text.charAt (0) == '\n' && this.owner.guard.canInsertNewline ())
            ? true
            : super.commitText (text, newCursorPosition);
  }

  @Override
  public final boolean deleteSurroundingText (final int beforeLength, final int afterLength) {

    // Likewise a one-character backward delete is skipped when the guard agrees; longer or forward
    // deletes always reach the base.
    return (beforeLength == 1 && afterLength == 0 && this.owner.guard.canDeleteSurrounding ())
            ? true
            : super.deleteSurroundingText (beforeLength, afterLength);
  }

  @Override
  public final ExtractedText getExtractedText (final ExtractedTextRequest request, final int flags) {

    // A new ExtractedText is built per request and kept on the bridge with the request token; the
    // bridge's push methods only update the full screen editor after this has run.
    this.owner.extractedText = new ExtractedText ();
    final Editable editable = this.getEditable ();

    this.owner.extractedText.text = editable;
    this.owner.extractedText.flags = 1;// single line
    final int selStart = Selection.getSelectionStart (editable);
    this.owner.extractedText.selectionStart = selStart;

    this.owner.extractedText.selectionEnd = Selection.getSelectionEnd (editable);
    this.owner.extractedText.startOffset = 0;
    this.owner.extractedText.partialStartOffset = 0;
    this.owner.extractedText.partialEndOffset = editable.length ();
    this.owner.extractedToken = request.token;

    return this.owner.extractedText;
  }

  @Override
  public final boolean clearMetaKeyStates (final int states) {

    final Editable content = this.getEditable ();
    if (content == null) {

      return false;
    }

    try {

      this.owner.keyListener.clearMetaKeyState (this.owner.view, content, states);
    } catch (final AbstractMethodError e) {

      // This is an old listener that doesn't implement the
      // new method.
    }

    return true;
  }

  @Override
  public final boolean performContextMenuAction (final int id) {

    // Context menu actions are only handled in landscape; elsewhere false leaves them unhandled.
    if (!this.owner.landscape) {

      return false;
    }

    final ClipboardManager clipboard = (ClipboardManager) this.owner.view.getContext ().getSystemService (Context.CLIPBOARD_SERVICE);
    final int selStart = Selection.getSelectionStart (this.owner.text);
    final int selEnd = Selection.getSelectionEnd (this.owner.text);
    // Ordering the ends covers backward selections: start 7, end 3 gives min 3, max 7.
    final int min = Math.min (selStart, selEnd);
    final int max = Math.max (selStart, selEnd);

    switch (id) {

      case android.R.id.selectAll: {

        Selection.setSelection (this.owner.text, 0, this.owner.text.length ());
        this.owner.pushExtractedSelection ();

        return true;
      }

      case android.R.id.startSelectingText: {

        this.owner.pushExtractedSelection ();

        return true;
      }

      case android.R.id.stopSelectingText: {

        Selection.setSelection (this.owner.text, max, max);
        this.owner.pushExtractedCursor ();

        return true;
      }

      case android.R.id.cut: {

        // A collapsed selection cuts everything: the listener is told the cursor is at the end,
        // then the whole text is copied and deleted.
        if (selStart == selEnd) {

          // no selection - cut the whole text
          if (this.owner.listener != null) {

            this.owner.listener.onCursorMoved (this.owner.text.length ());
          }
          clipboard.setText (this.owner.text.toString ());
          this.owner.text.delete (0, this.owner.text.length ());
          return true;
        }

        // copy the text to clipboard
        clipboard.setText (this.owner.text.toString ().substring (min, max));

        // The cursor is collapsed to max before deleting min..max, so after the delete it sits at
        // min.
        Selection.setSelection (this.owner.text, max, max);
        this.owner.pushExtractedCursor ();

        this.owner.text.delete (min, max);
        return true;
      }

      case android.R.id.copy: {

        // Copy collapses the selection to its end first; min and max were read earlier, so the
        // copied range is unchanged, and an empty selection copies the whole text.
        Selection.setSelection (this.owner.text, max, max);
        this.owner.pushExtractedCursor ();

        // copy the text to clipboard
        if (min == max) {

          clipboard.setText (this.owner.text.toString ());
        } else {
          clipboard.setText (this.owner.text.toString ().subSequence (min, max));
        }
        return true;
      }

      case android.R.id.paste: {

        // paste clipboard contents
        final CharSequence clip = clipboard.getText ();
        // The clipboard text replaces the selection; an empty clipboard (null) changes nothing but
        // still reports success.
        if (clip != null) {

          Selection.setSelection (this.owner.text, max, max);
          this.owner.text.replace (min, max, clip);
        }
        return true;
      }

      case android.R.id.switchInputMethod: {

        final InputMethodManager imm = (InputMethodManager) this.owner.view.getContext ().getSystemService (Context.INPUT_METHOD_SERVICE);
        if (imm != null) {

          imm.showInputMethodPicker ();
        }

        return true;
      }
    }

    return false;
  }

  @Override
  public final boolean performEditorAction (final int actionCode) {

    boolean handled = false;
    
    // In landscape the done action hides the keyboard, collapses the selection to its end and
    // pushes that cursor to the full screen editor; otherwise the base action runs.
    if (this.owner.landscape) {
      
      final InputMethodManager imm = (InputMethodManager) this.owner.view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow (this.owner.view.getWindowToken (), 0);

      final int selEnd = Selection.getSelectionEnd (this.owner.text);
      Selection.setSelection (this.owner.text, selEnd, selEnd);
      
      this.owner.pushExtractedCursor ();

      handled = true;
    } else {
      
      handled = super.performEditorAction (actionCode);
    }
    
    return handled;
  }
  
  @Override
  public final boolean setSelection (final int start, final int end) {
    
    // A negative start is logged and ignored, yet true is still returned.
    if (start < 0) {
      
      Logger2.warning ("no standard keyboard try to set selection with negative position: " + start);
    } else {
      
      
      super.setSelection (start, end);
      // Only an in-range, non-empty selection is pushed to the full screen editor while in
      // landscape.
      if (this.owner.landscape && start <= this.owner.text.length () && end <= this.owner.text.length ()) {
        if (start != end) {
          this.owner.pushExtractedSelection ();
        }
      }
      
      if (this.owner.listener != null) {
        // The listener gets the end position, or the text length when either end is out of range:
        // length 5, setSelection(2, 9) reports 5.
        if (start <= this.owner.text.length () && end <= this.owner.text.length ()) {
          
          this.owner.listener.onCursorMoved (end);
        } else {
          
          this.owner.listener.onCursorMoved(this.owner.text.length ());
        }
      }
    }
    
    return true;
  }
}
