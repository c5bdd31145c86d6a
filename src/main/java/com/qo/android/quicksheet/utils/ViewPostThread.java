/*
 * Thread that reloads the font controls and posts task to the font tab view, so task runs on that
 * view's UI thread. It runs only when owner.sheet has a drag toolbox, font controller and tab
 * view; if any is null, task is never run.
 */
package com.qo.android.quicksheet.utils;

import android.view.View;

import com.qo.android.quicksheet.ToolboxController;
import com.qo.android.quicksheet.dragtoolbox.control.FontFormatController;

final class ViewPostThread extends Thread {
  private KeyShortcutHandler owner;
  private Runnable task;

  ViewPostThread(KeyShortcutHandler owner, Runnable task) {
    this.owner = owner;
    this.task = task;
  }

  @Override
  public final void run() {
    ToolboxController dragToolbox = owner.sheet.getDragToolbox();
    if (dragToolbox != null) {
      FontFormatController fontFormatControl = dragToolbox.getFontControl();
      if (fontFormatControl != null) {
        View fontTabView = fontFormatControl.getTabView();
        if (fontTabView != null) {
          fontFormatControl.reloadFont();
          fontTabView.post(task);
        }
      }
    }
  }
}
