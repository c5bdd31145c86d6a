/*
 * Runnable that applies underline through the drag toolbox of owner.sheet, then refreshes the
 * sheet so the change is drawn.
 */
package com.qo.android.quicksheet.utils;

final class ToggleUnderlineTask implements Runnable {
  private KeyShortcutHandler owner;

  ToggleUnderlineTask(KeyShortcutHandler owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    owner.sheet.getDragToolbox().applyUnderline();
    owner.sheet.getWorkbookController().refreshSheet();
  }
}
