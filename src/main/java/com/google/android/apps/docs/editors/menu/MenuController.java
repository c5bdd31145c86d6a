package com.google.android.apps.docs.editors.menu;

import android.view.View;
import android.widget.PopupWindow;

import com.google.android.apps.docs.editors.menu.popup.Popup;

/**
 * The editor's menus as a document view drives them: a contextual popup at a place in the
 * document, whether menus show, hiding them and refreshing them.
 */
public interface MenuController extends MenuRefreshCallback {

  Popup showPopup(MenuItemList model, View anchor, PopupWindow.OnDismissListener dismissListener);

  boolean isShowing();

  void hide();
}
