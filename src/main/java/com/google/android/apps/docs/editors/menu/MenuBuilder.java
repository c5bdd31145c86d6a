/*
 * Turns a list of menu item models into presenters on a CompositeMenuCallbacks, choosing a
 * presenter type for each item by its class. The buildMenu overloads funnel into one that makes a
 * short-lived MenuBuilder holding the shared factories and listener, then walks the model with
 * appendItems. Groups without a heading are flattened into the current level. Groups with a
 * heading become either a pushed nested row, when a NestedMenuLayout is given, or a popup sub-menu
 * otherwise.
 */
package com.google.android.apps.docs.editors.menu;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.apps.docs.editors.menu.popup.PopupManager;
import com.google.android.apps.docs.editors.menu.popup.PopupManager.PopupPositioningStyle;
import com.google.common.base.Preconditions;

import java.util.List;

/**
 * A utility for building a menu for rendering into an {@link android.app.Activity}.
 */
final class MenuBuilder {

  private final Context context;
  private final PopupManager popupManager;
  private final PopupManager contextualPopupManager;
  private final MenuButtonFactory itemFactory;
  private final MenuFactory menuFactory;
  private final MenuItemStyle renderer;
  private final MenuListener listener;
  /**
   * May be null, and it is the only field not checked for null; a null value makes headed groups
   * render as popup groups instead of nested rows.
   */
  private NestedMenuLayout callback;

  private MenuBuilder(Context context,
      PopupManager popupManager,
      PopupManager contextualPopupManager,
      MenuButtonFactory itemFactory,
      MenuFactory menuFactory,
      MenuItemStyle renderer,
      MenuListener listener,
      NestedMenuLayout callback) {
    this.context = Preconditions.checkNotNull(context);
    this.popupManager = Preconditions.checkNotNull(popupManager);
    this.contextualPopupManager = Preconditions.checkNotNull(contextualPopupManager);
    this.itemFactory = Preconditions.checkNotNull(itemFactory);
    this.menuFactory = Preconditions.checkNotNull(menuFactory);
    this.renderer = Preconditions.checkNotNull(renderer);
    this.listener = Preconditions.checkNotNull(listener);
    this.callback = callback;
  }

  static CompositeMenuCallbacks buildMenu(CompositeMenuCallbacks target, 
      List<MenuItem2<?>> model, Context context, PopupManager popupManager,
      PopupManager contextualPopupManager, MenuButtonFactory itemFactory,
      MenuFactory menuFactory, MenuItemStyle renderer, MenuListener listener,
      NestedMenuLayout callback) {
    // The builder only lives for this one pass; every presenter is added to target, which is
    // returned so callers can build into a fresh or an existing compositor.
    new MenuBuilder(context, popupManager,
        contextualPopupManager, itemFactory, menuFactory, renderer, listener, callback)
        .appendItems(target, model);
    return target;
  }

  /**
   * Construct a presenter.
   *
   * @param model a model
   * @return a presenter
   */
  static CompositeMenuCallbacks buildMenu(
      List<MenuItem2<?>> model, Context context, PopupManager popupManager,
      PopupManager contextualPopupManager, MenuButtonFactory itemFactory,
      MenuFactory menuFactory, MenuItemStyle renderer, MenuListener listener,
      NestedMenuLayout callback) {
    return buildMenu(new CompositeMenuCallbacks(), model, context, 
        popupManager, contextualPopupManager, itemFactory, menuFactory, renderer, listener, 
        callback);
  }

  static CompositeMenuCallbacks buildMenu(MenuItemList model, Context context,
      PopupManager popupManager, PopupManager contextualPopupManager, MenuButtonFactory itemFactory,
      MenuFactory menuFactory, MenuItemStyle renderer, MenuListener listener,
      NestedMenuLayout callback) {
    return buildMenu(model.getItems(), context, popupManager, contextualPopupManager, itemFactory,
        menuFactory, renderer, listener, callback);
  }

  @SuppressWarnings("unchecked")
  private void appendItems(CompositeMenuCallbacks presenter, List<MenuItem2<?>> model) {
    // Items are handled in list order, and an item of any type not listed below adds nothing.
    for (MenuItem2<?> item : model) {
      if (item instanceof ActionMenuItem) {
        ActionItemPresenter.create(presenter,
            menuFactory, (ActionMenuItem) item, listener);
      } else if (item instanceof CheckableMenuItem) {
        CheckableItemPresenter.create(presenter,
            menuFactory, (CheckableMenuItem) item, false, listener);
      } else if (item instanceof MenuGroup) {
        MenuGroup menuGroup = (MenuGroup) item;

        // The factory is refreshed before and after the children, so their views are built between
        // two refresh calls; a group of 3 children adds 3 presenters here, not one.
        if (menuGroup.getHeading() == null) {
          // Without a heading, the children are added directly instead.
          menuFactory.refresh();
          appendItems(presenter, menuGroup.getChildren());
          menuFactory.refresh();
        } else {
          if (callback != null) {
            // The children go into their own row, led by an item that pops back.
            CheckableMenuItem heading = Preconditions.checkNotNull(menuGroup.getHeading());
            Preconditions.checkNotNull(callback);
            // The nested row is a horizontal LinearLayout sized to its content; it is not attached
            // here but pushed onto the callback when the heading is checked.
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            MenuItemListBuilder subModel = new MenuItemListBuilder();
            // The back item comes first, so the row reads back, child 1, child 2 and so on;
            // running it pops the row off the callback.
            subModel.addItem(new ActionMenuItem(renderer.getBackTextId(), renderer.getBackIconId(),
                new ActionCallbackAdapter(callback), ""));
            List<MenuItem2<?>> subItems = subModel.build().getItems();
            subItems.addAll(menuGroup.getChildren());
            // Builds the row's presenters into a new compositor through a factory that draws into
            // layout, passing callback along so headed groups inside the row nest again.
            buildMenu(subItems, context, popupManager, contextualPopupManager, itemFactory,
                new ViewBasedMenuItemViewFactory(layout, itemFactory, false,
                    renderer.getDividerLayoutId(), true),
                renderer, listener, callback);
            // Checking the heading pushes the row and then unchecks the heading, so it acts like a
            // button; the heading is shown with its title.
            heading.setListener(new LayoutToggleListener(callback, layout, heading));
            CheckableItemPresenter.create(presenter, menuFactory, heading, true, listener);
          } else {
            // With no NestedMenuLayout to push onto, the heading opens a platform PopupMenu that
            // holds the children.
            PopupMenuGroup.buildPopupGroup(presenter, menuFactory, menuGroup, context,
                popupManager, contextualPopupManager, itemFactory,
                renderer, listener);
          }
        }
      } else if (item instanceof PopupMenuItem) {
        PopupMenuItemController.create(presenter, menuFactory, (PopupMenuItem) item, context,
            popupManager, PopupPositioningStyle.FLOATING_POPUP, listener);
      } else if (item instanceof TabbedPopupMenuItem) {
        TabbedPopupMenuItemController.create(presenter, menuFactory, (TabbedPopupMenuItem) item,
            context, popupManager, itemFactory, listener);
      } else if (item instanceof ActionProviderMenuItem) {
        ActionProviderPresenter.create(presenter, menuFactory, (ActionProviderMenuItem) item);
      }
    }
  }
}
