/*
 * Drives a TabbedPopupMenuItem on top of the plain popup code. create wraps its heading in a
 * PopupMenuItem handled by a PopupMenuItemController and makes this controller that item's popup
 * factory and checked listener. Each popup view built here is kept in activeViews and refreshed
 * when tab state changes. onShow updates all items and the tab selection before the popup
 * controller runs. The group stack, with each group's selected tab key, is saved to and restored
 * from a Bundle.
 */
package com.google.android.apps.docs.editors.menu;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import com.google.android.apps.docs.editors.menu.popup.PopupManager;
import com.google.android.apps.docs.editors.menu.popup.PopupManager;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Controller for TabbedPopupMenuItems, providing the PopupProvider implementation with
 * tab support.
 */
public final class TabbedPopupMenuItemController implements MenuLifecycle, PopupProvider,
    ToggleListener {
  private final PopupMenuItemController popupController;
  final TabbedPopupMenuItem menuItem;
  private final MenuButtonFactory buttonFactory;
  final MenuListener listener;
  /**
   * Copy-on-write, so the refresh loops iterate over a snapshot.
   */
  final Set<ExpandableMenuView> activeViews = new CopyOnWriteArraySet<>();

  private TabbedPopupMenuItemController(TabbedPopupMenuItem menuItem, PopupMenuItemController popupController, MenuButtonFactory buttonFactory, MenuListener listener) {
    this.menuItem = menuItem;
    this.popupController = popupController;
    this.buttonFactory = buttonFactory;
    this.listener = listener;
  }

  static TabbedPopupMenuItemController create(CompositeMenuCallbacks parentMenu,
      MenuFactory menuViewFactory,
      TabbedPopupMenuItem item, Context context, PopupManager popupManager,
      MenuButtonFactory buttonFactory, MenuListener listener) {
    // The heading is wrapped in a plain PopupMenuItem so that PopupMenuItemController can open and
    // close the floating popup.
    PopupMenuItem popupItem = new PopupMenuItem(item.getMenuItem(), null, new MenuItemPropertyBinder(item), null, item.getTitle());
    PopupMenuItemController popupController = PopupMenuItemController.create(parentMenu,
        menuViewFactory, popupItem, context, popupManager, PopupManager.PopupPositioningStyle.FLOATING_POPUP, listener);
    TabbedPopupMenuItemController controller = new TabbedPopupMenuItemController(item, popupController, buttonFactory, listener);

    // Set once this controller exists; popups for the item are then built by createPopup, and
    // checked changes arrive in onCheckedChanged.
    popupItem.setPopupFactory(controller);
    popupItem.setCheckedListener(controller);
    parentMenu.addCallbacks(controller);
    return controller;
  }

  @Override
  public void onShow() {
    MenuItemListener<TabbedPopupMenuItem> listener = menuItem.getListener();
    if (listener != null) {
      listener.onItemUpdate(menuItem);
    }
    // Every tab's item is updated before ensureSelectableTab, which reads their visibility.
    for (Tab tab : menuItem.getAllTabs()) {
      PopupMenuItem tabItem = tab.getContent();
      MenuItemListener<PopupMenuItem> tabListener = tabItem.getListener();
      if (tabListener != null) {
        tabListener.onItemUpdate(tabItem);
      }
    }
    // A changed selection rebuilds each open view; otherwise only its entries are updated.
    boolean shouldRefresh = menuItem.ensureSelectableTab();
    if (shouldRefresh) {
      for (ExpandableMenuView menuView : activeViews) {
        menuView.refresh();
      }
    } else {
      for (ExpandableMenuView menuView : activeViews) {
        menuView.updateEntries();
      }
    }
    popupController.onShow();
  }

  @Override
  public boolean onKeyEvent(KeyEvent keyEvent) {
    // While the popup is checked and a nested group is open, a key event steps back one group and
    // is consumed. At the root, or when unchecked, the event passes on.
    if (menuItem.isChecked() && menuItem.getGroupIds().size() > 1) {
      menuItem.popTabGroup();
      for (ExpandableMenuView menuView : activeViews) {
        menuView.refresh();
      }
      return true;
    }
    return false;
  }

  @Override
  public void onSaveState(Bundle bundle) {
    final List<Integer> groups = menuItem.getGroupIds();
    final String stateKey = menuItem.getStateKey();
    // Example: key K and stack [0, 2] store K=2, K0=0 and K1=2, with the selected tab keys under
    // K0_t and K1_t.
    bundle.putInt(stateKey, groups.size());

    for (int i = 0; i < groups.size(); i++) {
      int group = groups.get(i);
      bundle.putInt(stateKey + i, group);
      bundle.putString(stateKey + i + "_t", menuItem.getTabGroup(group).getSelectedTab().getKey());
    }
  }

  @Override
  public void onRestoreState(Bundle bundle) {
    final String stateKey = menuItem.getStateKey();
    // getInt returns 0 for a missing key, so with nothing saved the stack and selection stay as
    // they are.
    final int groupCount = bundle.getInt(stateKey);
    // The saved path starts at the root. A menu rebuilt over the same item still holds the deeper
    // groups it had open, so the stack is taken back to the root first.
    while (groupCount > 0 && menuItem.getGroupIds().size() > 1) {
      menuItem.popTabGroup();
    }

    for (int i = 0; i < groupCount; i++) {
      // Depth 0 is the root, which the stack now holds, so only deeper groups are pushed.
      if (i > 0) {
        // Throws if the saved group is no longer registered or is already on the stack.
        menuItem.pushTabGroup(bundle.getInt(stateKey + i));
      }
      String selectedTabKey = bundle.getString(stateKey + i + "_t");
      menuItem.getCurrentTabGroup().selectTabByKey(selectedTabKey);
    }
  }

  @Override
  public PopupAnchor createPopup(Context context, PopupSizeListener callback) {
    ExpandableMenuView menuView = buttonFactory.createMenuItem(new MenuPopulator(this, callback, context));
    activeViews.add(menuView);
    return new PopupAnchor(menuView, new TabbedPopupDismissListener(this, menuView));
  }

  @Override
  public void attachMenu(CompositeMenuCallbacks menu) {
  }

  @Override
  public void onCheckedChanged(boolean checked2) {
    menuItem.setChecked(checked2);
  }

  @Override
  public void onHide() {
    for (ExpandableMenuView menuView : activeViews) {
      menuView.refresh();
    }
    activeViews.clear();
  }
}
