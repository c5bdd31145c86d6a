package com.google.android.apps.docs.editors.menu;

import android.view.ActionMode;
import android.view.View;
import android.widget.PopupWindow;

import com.google.android.apps.docs.editors.menu.popup.Popup;

/**
 * Object that provides an API for managing the state of the menu on the
 * screen.
 */
public interface MenuHost {

  /**
   * Show a popup with items configured as in the given menu.
   *
   * @param menu the menu to render
   * @param anchor the view to anchor the popup menu to
   * @param dismissListener an optional listener that will be notified when the menu is dismissed.
   */
  Popup showPopup(MenuItemList menu, View anchor, PopupWindow.OnDismissListener dismissListener);

  /**
   * Refreshes the menu.
   */
  void refresh();

  /**
   * Hides any menu on the screen.
   */
  void hide();

  /**
   * Determine whether the menu is visible.
   */
  boolean isShowing();

  /**
   * Starts an action mode with the given callback. MenuFragment routes this through its popup
   * controller and returns that controller's result.
   */
  ActionMode startActionMode(ActionMode.Callback callback);
}
