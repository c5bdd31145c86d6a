/*
 * Keeps an off-screen editable text for a custom view and connects it to the soft keyboard.
 * createInputConnection hands the IME an EditorInputConnection that edits this text, hardware keys
 * go through a TextKeyListener, and an EditableTextWatcher spanned over the text reports every
 * change to the TextEditListener. In landscape, after the IME has requested extracted text, the
 * push methods keep the full screen editor's copy, selection and mode in step with the text.
 */
package com.qo.android.quickcommon;

import android.content.Context;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.TextKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

// INSTANCE
public final class SoftInputBridge {
  
  /** The view linked to this input bridge. */
  final View view;
  /** Object that tells if certain actions are allowed or denied. */
  final InputGuard guard;
  /** the listener of text edit. can be {@code null}. */
  TextEditListener listener;
  
  /**
   * Shared TextKeyListener instance, without auto-text and capitalizing sentences, that edits the
   * text for the key handlers.
   */
  final TextKeyListener keyListener;
  /** The text to tracked. */
  Editable text = new SpannableStringBuilder ("");
  /** A token that uniquely identify the text to track in full screen mode. (given by IME) */
  int extractedToken;
  /** Used in full screen mode. */
  ExtractedText extractedText;
  /** Says if we track the changes in text in full screen mode. */
  boolean landscape = false;
  /**
   * Only adds sentence capitalization to the input type.
   */
  private final boolean multiLine;
  /**
   * One watcher reused for every text set through setTextAndSelection.
   */
  private final TextWatcher watcher = new EditableTextWatcher (this);

  // CONSTRUCTOR
  public SoftInputBridge (final View view, final InputGuard guard, final boolean multiLine) {

    this.view = view;
    this.multiLine = multiLine;
    this.guard = guard;

    this.keyListener = TextKeyListener.getInstance (false, TextKeyListener.Capitalize.SENTENCES);
  }
  
  // PUBLIC
  public final Editable getText () {
    
    return this.text;
  }
  
  public final void setText (final SpannableStringBuilder text) {
    
    // -1 places the cursor at 0.
    this.setTextAndSelection (text, -1);
  }

  public final void setTextAndSelection (final SpannableStringBuilder text, final int selection) {
    
    this.text = com.google.android.apps.accessibility.g.announcingCopy (this.view, text);
    // The watcher spans the whole text with INCLUSIVE_INCLUSIVE, so text typed at either end stays
    // covered and still triggers its callbacks.
    this.text.setSpan (this.watcher, 0, text.length (), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    
    // A selection of -1 becomes a cursor at 0; any other value becomes a collapsed cursor there: 4
    // gives (4, 4).
    Selection.setSelection (this.text, selection == -1 ? 0 : selection, selection != -1 ? selection : 0);
    
    final InputMethodManager mgr = (InputMethodManager) this.view.getContext ().getSystemService (Context.INPUT_METHOD_SERVICE);
    mgr.updateSelection (this.view, selection, selection, -1, -1);
    // Restarting input makes the IME start over with the new text; the full screen editor is then
    // refreshed.
    mgr.restartInput (this.view);
    
    this.pushExtractedText ();
  }
  
  public final void reloadText (final int selection) {
    // Copying through toString drops every span before the text is set again with the watcher.
    this.setTextAndSelection (new SpannableStringBuilder (this.text.toString ()), selection);
  }
  
  public final void setListener (final TextEditListener listener) {
    
    this.listener = listener;
  }
  
  public final boolean handleKeyDown (final int keyCode, final KeyEvent event) {
    
    // Hardware key events edit this.text directly through the key listener, so their changes reach
    // the watcher like IME edits.
    return this.keyListener.onKeyDown (this.view, this.text, keyCode, event);
  }
  
  public final boolean handleKeyUp (final int keyCode, final KeyEvent event) {
    
    return this.keyListener.onKeyUp (this.view, this.text, keyCode, event);
  }
  
  public final InputConnection createInputConnection (final EditorInfo info) {
    
    info.inputType = android.text.InputType.TYPE_CLASS_TEXT;
    info.inputType |= EditorInfo.TYPE_TEXT_FLAG_AUTO_CORRECT;

    if (this.multiLine) {

      info.inputType |= EditorInfo.TYPE_TEXT_FLAG_CAP_SENTENCES;
    }
    
    // Orientation is read each time a connection is created; it decides whether the connection
    // handles context menu and done actions and whether pushes happen.
    this.landscape = (this.view.getContext ().getResources ().getConfiguration ().orientation == Configuration.ORIENTATION_LANDSCAPE);
    info.imeOptions = EditorInfo.IME_FLAG_NO_ENTER_ACTION;
    
    if (this.listener != null) {
      
      // With a listener set, the IME is asked not to show its full screen extract UI.
      info.imeOptions |= EditorInfo.IME_FLAG_NO_EXTRACT_UI;
    }
    
    // The initial selection is always reported as 0, whatever the current cursor.
    info.initialSelStart = 0;
    info.initialSelEnd = 0;

    return new EditorInputConnection (this, this.view, true);
  }
  
  final void pushExtractedText () {
    
    // Nothing is pushed before getExtractedText has stored an ExtractedText, or outside landscape.
    if (!this.landscape || this.extractedText == null) {
      
      return;
    }
    
    final InputMethodManager token = (InputMethodManager) this.view.getContext ().getSystemService (Context.INPUT_METHOD_SERVICE);
    
    this.extractedText.text = this.text;
    this.extractedText.selectionStart = Selection.getSelectionStart (this.text);
    this.extractedText.selectionEnd = Selection.getSelectionEnd (this.text);
    this.extractedText.partialStartOffset = 0;
    // 0 to Integer.MAX_VALUE marks the whole text as changed; the flags left by the last push or
    // request are kept.
    this.extractedText.partialEndOffset = Integer.MAX_VALUE;
    token.updateExtractedText (this.view, this.extractedToken, this.extractedText);
  }

  /** Pushes the text to the full screen editor while a selection is being made. */
  final void pushExtractedSelection () {

    if (!this.landscape || this.extractedText == null) {

      return;
    }

    if (this.listener != null) {

      // The listener learns the selection end before the editor is updated.
      this.listener.onCursorMoved (Selection.getSelectionEnd (this.text));
    }

    final InputMethodManager mgr = (InputMethodManager) this.view.getContext ().getSystemService (Context.INPUT_METHOD_SERVICE);

    this.extractedText.text = this.text;
    this.extractedText.selectionStart = Selection.getSelectionStart (this.text);
    this.extractedText.selectionEnd = Selection.getSelectionEnd (this.text);
    this.extractedText.partialStartOffset = 0;
    this.extractedText.partialEndOffset = Integer.MAX_VALUE;
    // FLAG_SELECTING tells the editor a selection is in progress; pushExtractedCursor sends only
    // FLAG_SINGLE_LINE to end it.
    this.extractedText.flags = ExtractedText.FLAG_SINGLE_LINE | ExtractedText.FLAG_SELECTING;
    mgr.updateExtractedText (this.view, this.extractedToken, this.extractedText);
  }

  /** Pushes the text to the full screen editor once the selection is over. */
  final void pushExtractedCursor () {

    if (!this.landscape || this.extractedText == null) {

      return;
    }

    if (this.listener != null) {

      this.listener.onCursorMoved (Selection.getSelectionEnd (this.text));
    }

    final InputMethodManager mgr = (InputMethodManager) this.view.getContext ().getSystemService (Context.INPUT_METHOD_SERVICE);

    this.extractedText.text = this.text;
    this.extractedText.selectionStart = Selection.getSelectionStart (this.text);
    this.extractedText.selectionEnd = Selection.getSelectionEnd (this.text);
    this.extractedText.partialStartOffset = 0;
    this.extractedText.partialEndOffset = Integer.MAX_VALUE;
    this.extractedText.flags = ExtractedText.FLAG_SINGLE_LINE;
    mgr.updateExtractedText (this.view, this.extractedToken, this.extractedText);
  }
}
