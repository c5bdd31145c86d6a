/*
 * Keeps one popup menu item's popup in step with its checked state. The item's toggle view reports
 * checks through PopupStateListener and takes its state from the item through
 * MenuItemStateUpdater. setExpanded only records the new state and asks the parent menu to
 * dispatch again. onShow opens or closes the popup by comparing the on state with the handle it
 * holds, and dismissals from outside return through PopupItemDismissListener and
 * PopupViewCallback.
 */
package com.google.android.apps.docs.editors.menu;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.google.android.apps.docs.editors.menu.popup.Popup;
import com.google.android.apps.docs.editors.menu.popup.PopupManager;
import com.google.android.apps.docs.editors.menu.popup.PopupManager;

/**
 * Controller class responsible for a PopupMenuItem's state and behaviour.
 */
final class PopupMenuItemController implements MenuLifecycle {
  private final PopupMenuItem menuItem;
  private final Context context;
  private final PopupManager popupManager;
  private final CheckableMenuItem menuItemView;
  private final CheckableItemPresenter popupContent;
  private final PopupManager.PopupPositioningStyle positioningStyle;
  private Popup popupHandle;
  private CompositeMenuCallbacks parentMenu;

  private PopupMenuItemController(PopupMenuItem menuItem, Context context,
      PopupManager popupManager, CheckableMenuItem menuItemView,
      CheckableItemPresenter popupContent, PopupManager.PopupPositioningStyle positioningStyle) {
    this.menuItem = menuItem;
    this.context = context;
    this.popupManager = popupManager;
    this.menuItemView = menuItemView;
    this.popupContent = popupContent;
    this.positioningStyle = positioningStyle;
  }

  static PopupMenuItemController create(CompositeMenuCallbacks parentMenu,
      MenuFactory menuViewFactory, PopupMenuItem item,
      Context context, PopupManager popupManager,
      PopupManager.PopupPositioningStyle positioningStyle,
      MenuListener menuListener) {
    CheckableMenuItem menuItemView = item.getToggle();
    CheckableItemPresenter popupContent =
        CheckableItemPresenter.create(parentMenu, menuViewFactory, menuItemView, true, menuListener);

    PopupMenuItemController controller = new PopupMenuItemController(item, context, popupManager,
        menuItemView, popupContent, positioningStyle);

    // The two setListener overloads take different listener types, so both listeners stay
    // installed; onHide clears each one with a typed null.
    menuItemView.setListener(new PopupStateListener(controller, item, menuListener));
    menuItemView.setListener(new MenuItemStateUpdater(item));
    parentMenu.addCallbacks(controller);

    return controller;
  }

  @Override
  public void onShow() {
    MenuItemListener<PopupMenuItem> listener = menuItem.getListener();
    if (listener != null) {
      listener.onItemUpdate(menuItem);
    }

    // Checked with no popup opens one, unchecked with a popup open closes it, and otherwise the
    // popup is left as it is.
    if (menuItem.isOn() && popupHandle == null) {
      PopupAnchor popup = menuItem.getPopupFactory().createPopup(context, new PopupViewCallback(this));
      View anchor = popup.getAnchor();
      popupHandle = popupManager.showPopup(anchor, popupContent.getView().getView(),
          positioningStyle, new PopupItemDismissListener(this, popup));
    } else if (!menuItem.isOn() && popupHandle != null) {
      dismissPopup();
    }

    popupContent.onShow();
  }

  /**
   * parentMenu is set only by attachMenu, so this needs attachMenu to have run. Calls with the
   * current state do nothing, so the dismiss listener and the checked listener can both report one
   * change without a second dispatch.
   */
  void setExpanded(boolean expanded) {
    if (menuItem.isOn() != expanded) {
      menuItem.updateChecked(expanded);
      parentMenu.postDispatch();
    }
  }

  private void dismissPopup() {
    if (popupHandle != null) {
      popupHandle.dismiss();
      // Clearing the handle lets the next onShow open a fresh popup.
      popupHandle = null;
    }
  }

  @Override
  public boolean onKeyEvent(KeyEvent keyEvent) {
    return false;
  }

  @Override
  public void onSaveState(Bundle b) {
    b.putBoolean(menuItem.getPopupKey(), menuItem.isOn());
  }

  @Override
  public void onRestoreState(Bundle b) {
    // A missing key reads as false, so the item comes back collapsed.
    setExpanded(b.getBoolean(menuItem.getPopupKey()));
  }

  @Override
  public void attachMenu(CompositeMenuCallbacks parentMenu) {
    this.parentMenu = parentMenu;
  }

  @Override
  public void onHide() {
    dismissPopup();
    menuItemView.setListener((CheckedListener) null);
    menuItemView.setListener((MenuItemListener) null);
  }
}
