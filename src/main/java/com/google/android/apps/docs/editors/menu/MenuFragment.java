/*
 * Hosts the editor menus inside a support Fragment: the action bar options menu, contextual popups
 * and a popup action mode. initialize must run before any menu is built, since presenters need the
 * popup managers and the style. prepareMenu rebuilds the root presenter from the stored item model
 * each time, carrying saved state from the old presenter to the new one, while onSaveInstanceState
 * and onCreate carry the same state across fragment recreation. Several public methods are second
 * names that forward to one implementation, and work queued before attach runs once the fragment
 * gets an activity.
 */
package com.google.android.apps.docs.editors.menu;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.google.android.apps.docs.editors.menu.popup.Popup;
import com.google.android.apps.docs.editors.menu.popup.PopupManager;
import com.google.android.apps.docs.editors.menu.popup.PopupManager.PopupPositioningStyle;
import com.google.common.base.Preconditions;

import java.util.LinkedList;
import java.util.List;

/**
 * A fragment that handles the creation and destruction of a menu on the screen.
 */
public final class MenuFragment extends Fragment implements MenuHost, MenuPresenterFactory, MenuController, ActionDescriptor {
  /**
   * One broadcaster is handed to every presenter built here, so listeners added later through
   * addListener also hear actions from menus already built.
   */
  private final MenuListenerBroadcaster listeners = new MenuListenerBroadcaster();
  private MenuItemList itemModel;
  private MenuItemStyle renderer;
  private CompositeMenuCallbacks rootMenu;
  private ActionModeController popupController;
  private PopupManager popupManager;
  private PopupManager contextualPopupManager;
  /**
   * Holds state between onSaveInstanceState or onCreate and the next presenter build; restoreState
   * consumes it and sets it back to null.
   */
  private Bundle savedState;
  /**
   * Guarded by this fragment's monitor; filled by runWhenAttached while no activity is attached
   * and drained by onAttach.
   */
  private final List<Runnable> pendingActions = new LinkedList<>();
  private MenuButtonFactory menuViewFactory;

  public void initialize(PopupManager popupManager,
      PopupManager contextualPopupManager, MenuItemStyle renderer) {
    this.popupManager = Preconditions.checkNotNull(popupManager);
    this.contextualPopupManager = contextualPopupManager;
    this.renderer = Preconditions.checkNotNull(renderer);
  }

  /**
   * Re-dispatches item state to the root presenter and ends the popup action mode, each only if it
   * exists.
   */
  @Override
  public void refresh() {
    if (rootMenu != null) {
      rootMenu.postDispatch();
    }

    if (popupController != null) {
      popupController.finish();
    }
  }

  /**
   * Show a popup with items configured as in the given menu.
   *
   * @param model the menu to render
   * @param anchor the view to anchor the popup menu to
   * @param dismissListener an optional listener that will be notified when the menu is dismissed.
   */
  @Override
  public Popup showPopup(
      MenuItemList model,
      View anchor,
      PopupWindow.OnDismissListener dismissListener) {

    // getMenuViewFactory must run before the next line reads menuViewFactory directly, since that
    // field is filled lazily.
    LinearLayout layout = getMenuViewFactory().createLayout();
    ViewBasedMenuItemViewFactory itemViewFactory =
        new ViewBasedMenuItemViewFactory(layout, menuViewFactory,
            /* hasTitle */ false, renderer.getDividerLayoutId(),
            /* applyWorkSurfaceTheme */ true);
    // Passing a NestedMenuLayout makes headed groups in the model open as rows inside this popup
    // instead of as separate popup menus.
    NestedMenuLayout callback = new NestedMenuLayout(getActivity(), layout);

    MenuBuilder.buildMenu(model,
        getActivity(), popupManager, contextualPopupManager, getMenuViewFactory(), itemViewFactory,
         renderer, listeners, callback);

    return contextualPopupManager.showPopup(
        callback, anchor, PopupPositioningStyle.CONTEXTUAL_MENU, dismissListener);
  }

  public void setItemModel(MenuItemList itemModel) {
    this.itemModel = itemModel;
  }

  /** The editors' names for the action bar menu (setItemModel). */
  public void setActionBarMenu(MenuItemList itemModel) {
    setItemModel(itemModel);
  }

  public void setMainMenu(MenuItemList itemModel) {
    setItemModel(itemModel);
  }

  /** The editors' names for the phone panel menu (setPopupItems). */
  public void setOverflowMenu(MenuItemList itemModel) {
    setPopupItems(itemModel);
  }

  public void setPanelMenu(MenuItemList itemModel) {
    setPopupItems(itemModel);
  }

  /**
   * Adds one always-shown item whose action view is a right-aligned horizontal scroller, in a
   * container of width actionBarAvailableWidth, holding the model's item views. No
   * NestedMenuLayout is passed, so headed groups become popup menus.
   */
  private CompositeMenuCallbacks buildSlidingToolbar(MenuItemList model, Menu androidMenu,
      int actionBarAvailableWidth) {
    MenuItem menuItem = androidMenu.add("SlidingToolbarMenu");
    HorizontalScrollView scrollView = new HorizontalScrollView(getActivity());
    LinearLayout layout = new LinearLayout(getActivity());
    scrollView.setHorizontalScrollBarEnabled(false);
    ViewBasedMenuItemViewFactory itemViewFactory =
        new ViewBasedMenuItemViewFactory(layout, getMenuViewFactory(), /* hasTitle */ false, 0, false);

    CompositeMenuCallbacks result = MenuBuilder.buildMenu(model,
        getActivity(), popupManager, contextualPopupManager, getMenuViewFactory(), itemViewFactory,
        renderer, listeners, null);

    scrollView.addView(layout);
    RelativeLayout paddedLayout = new RelativeLayout(getActivity());
    RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    scrollView.setLayoutParams(relativeParams);
    paddedLayout.setLayoutParams(new ActionBar.LayoutParams(
        actionBarAvailableWidth, ViewGroup.LayoutParams.MATCH_PARENT));
    paddedLayout.addView(scrollView);
    menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    menuItem.setActionView(paddedLayout);
    menuItem.expandActionView();

    // Slides the row in from half the parent's width to the left over 700 ms; SlidingAnimation
    // skips the motion when the row fits in the scroller.
    Animation slidingAnimation = new SlidingAnimation(this,
        Animation.RELATIVE_TO_PARENT, -0.5f, Animation.ABSOLUTE,
        0f, Animation.ABSOLUTE, 0f,
        Animation.ABSOLUTE, 0f, layout, scrollView);
    slidingAnimation.setDuration(700);
    layout.setAnimation(slidingAnimation);

    return result;
  }

  @Override
  public CompositeMenuCallbacks createPresenter(MenuItemList itemModel, Menu androidMenu,
      int maxNativeMenuLimit, boolean useSlidingToolbar, int parentReservedWidth) {

    CompositeMenuCallbacks result;

    // leafCount counts each top-level item once, plus the children of groups without a heading,
    // since those are flattened; a headless group of 3 children counts 4.
    if (useSlidingToolbar) {
      int leafCount = 0;
      for (MenuItem2<?> item : itemModel.getItems()) {
        if (item instanceof MenuGroup) {
          MenuGroup group = (MenuGroup) item;
          if (group.getHeading() == null) {
            leafCount += group.getChildren().size();
          }
        }
        leafCount++;
      }
      // With limit 5 and 8 top-level items, the first 5 go to the sliding toolbar and the last 3
      // to the native menu with limit 0. With 3 top-level items whose leaves exceed the limit,
      // firstN is 3 and the overflow list is empty.
      if (leafCount > maxNativeMenuLimit) {
        // Width available to the action bar in pixels.
        int actionBarAvailableWidth = getActivity().getResources().getDisplayMetrics().widthPixels
            - parentReservedWidth;
        int firstN = Math.min(maxNativeMenuLimit, itemModel.getItems().size());
        List<MenuItem2<?>> toolbarItems = itemModel.getItems().subList(0, firstN);
        List<MenuItem2<?>> overflowItems = itemModel.getItems().subList(firstN,
            itemModel.getItems().size());
        MenuItemListBuilder newModel = new MenuItemListBuilder();
        newModel.addAllItems(toolbarItems);

        result = buildSlidingToolbar(
            newModel.build(), androidMenu, actionBarAvailableWidth - renderer.getIconHeight());
        // Overflow presenters are appended to the same compositor as the toolbar, so the returned
        // result covers both.
        MenuBuilder.buildMenu(result, overflowItems,
            getActivity(), popupManager, contextualPopupManager, getMenuViewFactory(),
            new ActionMenuBuilder(androidMenu,
                new ViewBasedMenuItemViewFactory(null, menuViewFactory,
                    /* hasTitle */ false, 0, false),
                0, renderer.getDefaultPadding()),
            renderer, listeners, null);
      } else {
        // Width available to the action bar in pixels.
        int actionBarAvailableWidth = getActivity().getResources().getDisplayMetrics().widthPixels
            - parentReservedWidth;
        result = buildSlidingToolbar(itemModel, androidMenu, actionBarAvailableWidth);
      }
    } else {
      // Java evaluates getMenuViewFactory() before the ActionMenuBuilder argument, so
      // menuViewFactory is set by the time it is read. The native limit stays maxNativeMenuLimit
      // only when the model has exactly that many items: with limit 5, 5 items pass 5, while 7 or
      // 3 items pass 4.
      result = MenuBuilder.buildMenu(itemModel, getActivity(),
          popupManager, contextualPopupManager, getMenuViewFactory(),
          new ActionMenuBuilder(androidMenu,
              new ViewBasedMenuItemViewFactory(null, menuViewFactory, /* hasTitle */ false, 0,
                  false),
              (itemModel.getItems().size() != maxNativeMenuLimit)
                  ? maxNativeMenuLimit - 1 : maxNativeMenuLimit,
              renderer.getDefaultPadding()),
          renderer, listeners, null);
    }
    return result;
  }

  /**
   * Rebuilds the menu presenter for the given native options menu.
   */
  public boolean prepareMenu(Menu menu) {
    if (itemModel == null) {
      return false;
    }

    // The outgoing presenter's state is saved before it is hidden and then restored into the new
    // one, so rebuilding the menu keeps item state.
    if (rootMenu != null) {
      savedState = new Bundle();
      onSaveInstanceState(savedState);
      rootMenu.onHide();
    }

    // The style's title width serves as the item limit, its checkable flag as the sliding-toolbar
    // switch and its item padding as the width reserved from the screen.
    int maxNativeMenuLimit = renderer.getTitleWidth();

    rootMenu = createPresenter(itemModel, menu, maxNativeMenuLimit,
        renderer.isCheckable(),
        renderer.getItemPadding());

    restoreState();
    rootMenu.postDispatch();

    return true;
  }

  private MenuButtonFactory getMenuViewFactory() {
    if (menuViewFactory == null) {
      menuViewFactory =
          new MenuButtonFactory(Preconditions.checkNotNull(getActivity()), renderer);
    }
    return menuViewFactory;
  }

  /**
   * Does nothing until both saved state and a root presenter exist, so state from onCreate waits
   * for the first prepareMenu; the popup controller only restores alongside the root presenter.
   */
  private void restoreState() {
    if (savedState != null && rootMenu != null) {
      if (rootMenu != null) {
        rootMenu.onRestoreState(savedState);
      }

      if (popupController != null) {
        popupController.restoreState(getActivity(), savedState);
      }

      savedState = null;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    savedState = savedInstanceState;
    restoreState();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    if (rootMenu != null) {
      rootMenu.onSaveState(outState);
    }

    if (popupController != null) {
      popupController.saveState(outState);
    }

    super.onSaveInstanceState(outState);
  }

  private ActionModeController getPopupController() {
    if (popupController == null) {
      popupController = new ActionModeController(this, renderer);
    }
    return popupController;
  }

  /**
   * Set the state of the popup.
   *
   * @param itemModel the state of the popup controls on the screen
   */
  public void setPopupItems(MenuItemList itemModel) {
    getPopupController().setMenu(itemModel);
  }

  /**
   * Determine whether the menu is visible.
   */
  @Override
  public boolean isShowing() {
    // False until a popup controller has been created, which only happens through
    // getPopupController.
    return popupController != null && popupController.isActive();
  }

  @Override
  public ActionMode startActionMode(ActionMode.Callback callback) {
    return getPopupController().startActionModeWithCallback(getActivity(), callback);
  }

  /**
   * Sets the dismiss listener of the popup controller.
   */
  public void addOverflowListener(ActionModeDismissListener listener) {
    getPopupController().setDismissListener(listener);
  }

  /** The editors' names for addOverflowListener. */
  public void setMenuListener(ActionModeDismissListener listener) {
    addOverflowListener(listener);
  }

  public void setDismissListener(ActionModeDismissListener listener) {
    addOverflowListener(listener);
  }

  public void setActionModeListener(ActionModeDismissListener listener) {
    addOverflowListener(listener);
  }

  @Override
  public void onAttach(Activity a) {
    super.onAttach(a);
    // Shares the monitor with runWhenAttached, so no action can be queued between the loop and the
    // clear and then lost; queued actions go to runOnUiThread in queue order.
    synchronized (this) {
      for (Runnable action : pendingActions) {
        a.runOnUiThread(action);
      }
      pendingActions.clear();
    }
  }

  /**
   * Runs the task at once on the calling thread when an activity is attached; otherwise queues it
   * for onAttach.
   */
  public synchronized void runWhenAttached(Runnable runnable) {
    boolean attached = (this.getActivity() != null);
    if (attached) {
      runnable.run();
    } else {
      pendingActions.add(runnable);
    }
  }

  /**
   * Hides any menu on the screen.
   */
  @Override
  public void hide() {
    // Starts the popup action mode on the current activity, creating the controller first if
    // needed.
    getPopupController().startActionMode(getActivity());
  }

  /** Opens the phone panel menu again (the popup action mode that hide starts). */
  public void showPanel() {
    hide();
  }

  public void reopenMenus() {
    hide();
  }

  /** Closes the open menus, then runs the task once the fragment is attached. */
  public void runAfterMenuClosed(Runnable task) {
    // Popups are dismissed first; the task then runs at once if attached or waits for onAttach.
    closeMenus();
    runWhenAttached(task);
  }

  /**
   * Dispatches a key event to the open menus and popups.
   */
  public boolean dispatchKeyEvent(KeyEvent event) {
    // Tried in order, stopping at the first that returns true: the action mode when showing, the
    // root presenter, then dismissing the contextual popup, then the other popup.
    return isShowing() && popupController.onKeyEvent(event)
          || rootMenu != null && rootMenu.onKeyEvent(event)
          || contextualPopupManager.dismissPopup()
          || popupManager.dismissPopup();
  }

  /** The editors' names for dispatchKeyEvent. */
  public boolean handleKeyEvent(KeyEvent event) {
    return dispatchKeyEvent(event);
  }

  public boolean handleBackKey(KeyEvent event) {
    return dispatchKeyEvent(event);
  }

  /** Closes every open menu (dismissAll). */
  public void closeMenus() {
    dismissAll();
  }

  public void dismissAll() {
      // The contextual popup is dismissed before the other one, and both calls run whatever their
      // results.
      contextualPopupManager.dismissPopup();
      popupManager.dismissPopup();
  }

  public void addListener(MenuListener listener) {
    listeners.addListener(listener);
  }
}
