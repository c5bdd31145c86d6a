/*
 * Runnable that applies italic through the drag toolbox of owner.sheet, then refreshes the sheet
 * so the change is drawn.
 */
package com.qo.android.quicksheet.utils;

final class ToggleItalicTask implements Runnable {
  private KeyShortcutHandler owner;

  ToggleItalicTask(KeyShortcutHandler owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    owner.sheet.getDragToolbox().applyItalic();
    owner.sheet.getWorkbookController().refreshSheet();
  }
}
