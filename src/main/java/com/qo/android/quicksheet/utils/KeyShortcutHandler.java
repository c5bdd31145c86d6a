/*
 * Turns Ctrl key combinations on the spreadsheet into actions: undo and redo, select all, copy,
 * cut and paste, save and save-as, bold, italic and underline, and find, while numpad plus and
 * minus post messages to the sheet's handler when a next or previous sheet exists. handle receives
 * each key event and returns true to consume it. The action itself runs on ACTION_DOWN, and most
 * keys are consumed on key-up as well. Bold, italic and underline are started on a new thread
 * through runDeferred, and many actions first close the sheet view's popup through dismissPopup.
 */
package com.qo.android.quicksheet.utils;

import android.os.Message;
import android.view.KeyEvent;

import com.google.android.apps.docs.lormelio.actions.SaveAction;
import com.google.android.apps.docs.lormelio.actions.SaveAsAction;
import com.google.common.base.Preconditions;
import com.qo.android.quicksheet.Quicksheet;
import com.qo.android.quicksheet.SheetController2;
import com.qo.android.quicksheet.copypaste.CopyPasteManager;
import com.qo.android.quicksheet.dialogs.menu.QuicksheetMenuActions;
import com.lormelio.android.R;

/**
 * Handles Ctrl key shortcuts of the spreadsheet.
 */
public final class KeyShortcutHandler {
  /**
   * Supplies the workbook controller, the handler, the popup and the menu options that the
   * shortcuts use.
   */
  final Quicksheet sheet;
  private final SaveAction primaryActions;
  private final SaveAsAction secondaryActions;

  /**
   * All three are required; checkNotNull throws NullPointerException on null.
   */
  public KeyShortcutHandler(Quicksheet quicksheet, SaveAction s, SaveAsAction ss) {
    sheet = Preconditions.checkNotNull(quicksheet);
    primaryActions = Preconditions.checkNotNull(s);
    secondaryActions = Preconditions.checkNotNull(ss);
  }

  /**
   * Only Ctrl combinations are considered. Actions run on ACTION_DOWN, but most keys report
   * handled on key-up too, so the whole press is consumed. Ctrl+A dismisses the popup on both down
   * and up.
   */
  public final boolean handle(KeyEvent keyEvent) {
    boolean handled = false;

    // A null event, or one without Ctrl, returns false and is left to other handlers.
    if (keyEvent != null
        && (keyEvent.getMetaState() & KeyEvent.META_CTRL_ON) != 0) {
      boolean shift = keyEvent.isShiftPressed();
      int code = keyEvent.getKeyCode();
      if (code == KeyEvent.KEYCODE_Y) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
          sheet.handleOption(R.id.menu_quicksheet_redo);
          // The sheet is refreshed right after the option runs; undo below does the same.
          sheet.getWorkbookController().refreshSheet();
        }
        handled = true;
      } else if (code == KeyEvent.KEYCODE_Z) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
          sheet.handleOption(R.id.menu_quicksheet_undo);
          sheet.getWorkbookController().refreshSheet();
        }
        handled = true;
      } else if (code == KeyEvent.KEYCODE_A) {
        // The popup is dismissed before the action check, so this also happens on key-up.
        dismissPopup();
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
          SheetController2 document = sheet.getWorkbookController().getDocument();
          document.applySelection(new org.apache.poi.ss.util.b(0, 0, org.apache.poi.ss.util.b.b_3,
              org.apache.poi.ss.util.b.a_3, document.getActiveSheetIndex()));
        }
        handled = true;
      } else if (code == KeyEvent.KEYCODE_C) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
          dismissPopup();
          SheetController2 sheetControl = sheet.getWorkbookController().getDocument();
          // A new QuicksheetMenuActions is made on each press and works on the current selection;
          // cut below does the same.
          QuicksheetMenuActions menuAction = new QuicksheetMenuActions(sheet);
          menuAction.copyRange(sheetControl, sheetControl.getSelection());
        }
        handled = true;
      } else if (code == KeyEvent.KEYCODE_X) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
          dismissPopup();
          SheetController2 sheetControl = sheet.getWorkbookController().getDocument();
          QuicksheetMenuActions menuAction = new QuicksheetMenuActions(sheet);
          menuAction.cutRange(sheetControl, sheetControl.getSelection());
        }
        handled = true;
      } else if (code != KeyEvent.KEYCODE_P) {
        if (code == KeyEvent.KEYCODE_V) {
          // Ctrl+V is always consumed; it pastes only when the clipboard holds cells or text.
          if ((!CopyPasteManager.getInstance().isClipboardEmpty())
              || (!CopyPasteManager.getInstance().isClipboardTextEmpty())) {
            handled = true;
          }
          if (handled) {
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
              dismissPopup();
              SheetController2 sheetControl = sheet.getWorkbookController().getDocument();
              QuicksheetMenuActions menuAction = new QuicksheetMenuActions(sheet);
              // Paste takes the workbook controller rather than the document, together with the
              // document's selection.
              menuAction.pasteCells(sheet.getWorkbookController(), sheetControl.getSelection());
            }
            handled = true;
          } else {
            handled = true;
          }
        } else if (code == KeyEvent.KEYCODE_S) {
          if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            // Ctrl+Shift+S runs save-as; plain Ctrl+S runs save.
            if (shift) {
              secondaryActions.run();
            } else {
              primaryActions.run();
            }
          }
          handled = true;
        } else if (code == KeyEvent.KEYCODE_B) {
          // Consumed even when there is no toolbox, in which case nothing happens.
          if (sheet.getDragToolbox() != null) {
            // Only ACTION_DOWN starts the task, but key-up still returns true.
            runDeferred(keyEvent, new ToggleBoldTask(this));
          }
          handled = true;
        } else if (code == KeyEvent.KEYCODE_I) {
          if (sheet.getDragToolbox() != null) {
            runDeferred(keyEvent, new ToggleItalicTask(this));
          }
          handled = true;
        } else if (code == KeyEvent.KEYCODE_U) {
          if (sheet.getDragToolbox() != null) {
            runDeferred(keyEvent, new ToggleUnderlineTask(this));
          }
          handled = true;
        } else if (code == KeyEvent.KEYCODE_F) {
          if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            dismissPopup();
            sheet.handleOption(R.id.menu_quicksheet_find);
          }
          handled = true;
        } else if (code == KeyEvent.KEYCODE_NUMPAD_ADD) {
          // Unlike the other keys, numpad + and - are handled only on ACTION_DOWN; their key-up
          // returns false.
          if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN)
              && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_ADD)) {
            // On key-down, message 9 with arg1 1 goes to the sheet's handler only when a next
            // sheet exists; handled is true either way.
            if (sheet.getWorkbookController().getDocument().getViewState().canMoveToNextSheet()) {
              Message xmsg = new Message();
              xmsg.what = 9;
              xmsg.arg1 = 1;
              sheet.getHandler().sendMessage(xmsg);
            }
            handled = true;
          }
        } else if ((code == KeyEvent.KEYCODE_NUMPAD_SUBTRACT)
            && (keyEvent.getAction() == KeyEvent.ACTION_DOWN)
            && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_SUBTRACT)) {
          // Works like numpad plus, with message 10 and arg1 -1, when a previous sheet exists.
          if (sheet.getWorkbookController().getDocument().getViewState().canMoveToPreviousSheet()) {
            Message xmsg = new Message();
            xmsg.what = 10;
            xmsg.arg1 = -1;
            sheet.getHandler().sendMessage(xmsg);
          }
          handled = true;
        }
      }
    }

    // False for null or non-Ctrl events, Ctrl+P, keys not listed, and numpad key-ups.
    return handled;
  }

  /**
   * Each key press starts a new thread. The action is posted only if the font tab view exists.
   */
  private void runDeferred(KeyEvent keyEvent, Runnable action) {
    // Key-up does nothing here, so each press runs the action once.
    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
      dismissPopup();
      new ViewPostThread(this, action).start();
    }
  }

  private void dismissPopup() {
    // Nothing happens when there is no popup or when it is not showing.
    if ((sheet.getSheetView().getPopup() != null)
        && (sheet.getSheetView().getPopup().isShowing())) {
      sheet.getSheetView().getPopup().dismiss();
    }
  }
}
