/*
 * Keeps the formula bar and the inline editor showing the same text. Each change is passed to
 * both, remembered as lastText, and written into whichever side still shows something else. Enter
 * writes lastText into both and hands the key to the side whose view sent it, while cancel reaches
 * the editor before the bar.
 */
package com.qo.android.quicksheet;

import android.view.View;

public final class InlineTextWatcher implements FormulaBarListener {
  private FormulaBarController sheetListener = null;
  private InlineEditor editorListener = null;

  private String lastText;

  public InlineTextWatcher(FormulaBarController sl, InlineEditor el) {
    this.sheetListener = sl;
    this.editorListener = el;
  }

  /**
   * Compares against lastText, which onTextChanged sets just before calling this.
   */
  private boolean hasChanged(String text) {
    return !lastText.equals(text);
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
    sheetListener.onTextChanged(s, start, before, count);
    editorListener.onTextChanged(s, start, before, count);
    lastText = s.toString();

    if (hasChanged(sheetListener.getText())) {
      sheetListener.setText(lastText);
    }

    if (hasChanged(editorListener.getEditorText())) {
      editorListener.setEditorText(lastText);
    }
  }

  @Override
  public final void onCancel() {
    editorListener.onCancel();
    sheetListener.onCancel();
  }

  @Override
  public final void onEnter(View view) {
    sheetListener.setText(lastText);
    editorListener.setEditorText(lastText);

    if (view == sheetListener.getFormulaBarView()) {
      sheetListener.onEnter(view);
    } else {
      editorListener.onEnter(view);
    }
  }
}
