/*
 * Runnable that applies bold through the drag toolbox of owner.sheet, then refreshes the sheet so
 * the change is drawn.
 */
package com.qo.android.quicksheet.utils;

final class ToggleBoldTask implements Runnable {
  private KeyShortcutHandler owner;

  ToggleBoldTask(KeyShortcutHandler owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    owner.sheet.getDragToolbox().applyBold();
    owner.sheet.getWorkbookController().refreshSheet();
  }
}
