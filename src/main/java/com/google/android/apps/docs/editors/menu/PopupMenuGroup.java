package com.google.android.apps.docs.editors.menu;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import com.google.android.apps.docs.editors.menu.popup.PopupManager;
import com.google.common.base.Preconditions;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A popup group of menu items.
 */
public final class PopupMenuGroup extends CompositeMenuCallbacks
    implements MenuItemListener, PopupProvider {
  private LinearLayout layout;
  private boolean anyEnabled;
  private CompositeMenuCallbacks childMenu;
  private MenuGroup group;
  private boolean dirty;

  /**
   * Construct a group of menu items displayed together in a sub-menu.
   *
   * @param presenter target presenter
   * @param menuFactory factory that creates renderable menu items for this group and its children
   * @param group group of items to be rendered as a sub-menu
   * @param context the {@link Context}
   * @param popupManager a manager for the popups created by this popup group
   * @param itemFactory creates renderable views for elements of the menu
   * @param renderer {@link MenuItemStyle} used for rendering this group element
   * @param listener a listener for the lifecycle of items within this menu
   */
  /* package */ static CompositeMenuCallbacks buildPopupGroup(CompositeMenuCallbacks presenter,
      MenuFactory menuFactory, MenuGroup group, Context context,
      PopupManager popupManager, PopupManager contextualPopupManager,
      MenuButtonFactory itemFactory, MenuItemStyle renderer, MenuListener listener) {
    // A popup group needs a heading; MenuBuilder routes only headed groups here.
    CheckableMenuItem topItem = Preconditions.checkNotNull(group.getHeading());
    CheckableItemPresenter holder = CheckableItemPresenter.create(presenter, menuFactory,
        topItem, /* show title */ true, listener);
    // When the heading is auto-collapsed (sent to the overflow), the popup anchors to the
    // renderer's content view; otherwise it anchors to the heading's own view.
    View anchor = holder.getView().isAutoCollapse()
        ? renderer.getContentView() : holder.getView().getView();
    PopupMenu popupMenu = new PopupMenu(context, anchor);
    // The children render into the PopupMenu's Menu. No NestedMenuLayout is passed, so headed
    // groups among the children also become popups.
    CompositeMenuCallbacks subMenu = MenuBuilder.buildMenu(group.getChildren(),
        context, popupManager, contextualPopupManager, itemFactory,
        new ActionMenuBuilder(popupMenu.getMenu(),
            new ViewBasedMenuItemViewFactory(null,
                itemFactory, /* needsTextSpan */ true, 0, false),
            Integer.MAX_VALUE, 0 /* No item padding */, /* ignorePolicy */ true),
        renderer, listener, null);

    // mPopup and setForceShowIcon are reached through private members. Catching Throwable means a
    // missing field, a missing method or an access failure only loses the icons.
    try {
      /* Show icons on the popup menu items through reflection. */
      Field field = PopupMenu.class.getDeclaredField("mPopup");
      field.setAccessible(true);
      Object menuObj = field.get(popupMenu);
      Method method = menuObj.getClass().getDeclaredMethod("setForceShowIcon", boolean.class);
      method.invoke(menuObj, true);
    } catch (Throwable exception) {
      /* Continue without icons if reflection fails. */
    }

    // The flag is shared by the dismiss listener, the state sync and the toggle listener, and
    // holds true while the popup is showing.
    AtomicBoolean isShowing = new AtomicBoolean();
    popupMenu.setOnDismissListener(new PopupDismissListener(isShowing, holder));
    // These are different setListener overloads (MenuItemListener and CheckedChangeListener), so
    // the second call does not replace the first.
    topItem.setListener(new ToggleStateSync(isShowing));
    topItem.setListener(new PopupToggleListener(popupMenu, isShowing));
    // ResettableMenu is added before the sub-menu; it clears both heading listeners when hidden.
    presenter.addCallbacks(new ResettableMenu(topItem));
    presenter.addCallbacks(subMenu);
    // Returns the children's presenter, not the heading's.
    return subMenu;
  }

  @Override
  void requestDispatch() {
    // Marks that the next onItemUpdate must uncheck the popup item once.
    dirty = true;
    childMenu.requestDispatch();
  }

  @Override
  public PopupAnchor createPopup(Context context, PopupSizeListener sizeListener) {
    return new PopupAnchor(layout);
  }

  @Override
  public void onItemUpdate(MenuItem2 item) {
    // The updated item must be a PopupMenuItem, or this cast throws ClassCastException.
    PopupMenuItem popupMenuItem = (PopupMenuItem) item;

    if (dirty) {
      popupMenuItem.updateChecked(/* checked */ false);
      dirty = false;
    }

    popupMenuItem.setEnabled(anyEnabled);
  }

  @Override
  public void onShow() {
    super.onShow();

    boolean enabled = false;

    for (MenuItem2<?> item : group.getChildren()) {
      // The loop stops at the first child that is enabled; anyEnabled is true
      // only when such a child exists.
      enabled = item.isEnabled() | enabled;
      if (enabled) {
        break;
      }
    }

    // A dispatch is posted only when the computed value changes, not on every show.
    if (enabled != anyEnabled) {
      anyEnabled = enabled;
      childMenu.postDispatch();
    }
  }
}
