/*
 * A menu item whose popup shows tabs in tab groups that can nest. Group 0 is the root, other
 * groups are registered by id, and a stack of group ids holds the path from the root to the group
 * on screen. The heading CheckableMenuItem supplies the icon and title, and the checked state is
 * kept here and forwarded to an optional ToggleListener.
 */
package com.google.android.apps.docs.editors.menu;

import android.util.SparseArray;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu item showing a popup with tabs, headed by a {@link CheckableMenuItem}.
 */
public final class TabbedPopupMenuItem extends MenuItem2<TabbedPopupMenuItem> {
  private final CheckableMenuItem baseItem;
  // Tab groups by group ID; group 0 is the root tab group.
  private final SparseArray<TabGroup> tabGroups;
  /**
   * The bottom entry is always 0, since popTabGroup never removes the last element.
   */
  private final List<Integer> groupStack;

  private final ToggleListener toggleListener;
  private boolean popupChecked;

  public TabbedPopupMenuItem(CheckableMenuItem baseItem, MenuItemListener<TabbedPopupMenuItem> listener, ToggleListener toggleListener, TabGroup rootTabGroup, String title) {
    super(listener, title);
    if (baseItem.getCheckedChangeListener() != null || baseItem.getListener() != null) {
      throw new IllegalArgumentException("ToggleMenuItem used as heading in a " +
          "TabbedPopupMenuItem must not have a state updater nor listener");
    }

    this.baseItem = baseItem;
    this.tabGroups = new SparseArray<TabGroup>();
    this.tabGroups.put(0, Preconditions.checkNotNull(rootTabGroup));

    this.groupStack = new ArrayList<Integer>();
    this.groupStack.add(0);
    this.toggleListener = toggleListener;
  }

  @Deprecated
  public TabbedPopupMenuItem(CheckableMenuItem baseItem, MenuItemListener<TabbedPopupMenuItem> listener, ToggleListener toggleListener, TabGroup tabGroup) {
    this(baseItem, listener, toggleListener, tabGroup, null);
  }

  public TabbedPopupMenuItem addTabGroup(int groupId, TabGroup tabGroup) {
    // Each id can be registered once, and 0 is always taken by the root group.
    Preconditions.checkArgument(tabGroups.get(groupId) == null);
    tabGroups.put(groupId, tabGroup);
    return this;
  }

  public void setChecked(boolean checked) {
    if (this.popupChecked != checked) {
      this.popupChecked = checked;
      if (toggleListener != null) {
        toggleListener.onCheckedChanged(checked);
      }
    }
  }

  /**
   * Selects a tab of the root tab group.
   *
   * @param tabGroup Ignored.
   * @param key The ID of the tab in the root tab group.
   */
  public void selectTab(int tabGroup, int key) {
    // Pops back to the root: for example, a stack of [0, 3, 5] becomes [0] before the tab is
    // picked by id.
    while (groupStack.size() > 1 && getCurrentGroupId() != 0) {
      popTabGroup();
    }
    if (getCurrentGroupId() == 0) {
      getCurrentTabGroup().selectTabById(key);
      return;
    }
    pushTabGroup(0);
    getCurrentTabGroup().selectTabById(key);
  }

  private int getCurrentGroupId() {
    return groupStack.get(groupStack.size() - 1);
  }
  
  final CheckableMenuItem getMenuItem() {
    return baseItem;
  }

  final TabGroup getCurrentTabGroup() {
    return tabGroups.get(getCurrentGroupId());
  }

  public final void pushTabGroup(int group) {
    Preconditions.checkNotNull(tabGroups.get(group));
    // A group may appear on the stack only once, so the root can never be pushed again.
    Preconditions.checkArgument(!groupStack.contains(group), "Circular nesting of tab groups is not allowed.");
    groupStack.add(group);
  }

  final void popTabGroup() {
    Preconditions.checkArgument(groupStack.size() > 1);
    groupStack.remove(groupStack.size() - 1);
  }

  final List<Integer> getGroupIds() {
    return new ArrayList<>(groupStack);
  }

  final TabGroup getTabGroup(int groupId) {
    return Preconditions.checkNotNull(tabGroups.get(groupId));
  }

  /**
   * Creates key for keeping settings of this tab category in a bundle.
   */
  final String getStateKey() {
    // Built from the heading's icon and title ids, so icon 12 and title 34 give
    // "TABBED_POPUP_12_34"; two items with the same icon and title share a key.
    return String.format("TABBED_POPUP_%s_%s", baseItem.getIconRes(), baseItem.getTitleRes());
  }

  final boolean isAtRootGroup() {
    return tabGroups.get(0) == getCurrentTabGroup();
  }

  final boolean isChecked() {
    return popupChecked;
  }

  final List<Tab> getAllTabs() {
    List<Tab> result = new ArrayList<>();
    // Covers every registered group, not just those on the stack, in ascending group id order.
    for (int i = 0; i < tabGroups.size(); i++) {
      result.addAll(tabGroups.get(tabGroups.keyAt(i)).getTabs());
    }
    return result;
  }

  /**
   * @return false if the selected tab remained the same, true otherwise.
   */
  final boolean ensureSelectableTab() {
    TabGroup currentTabGroup = getCurrentTabGroup();
    if (currentTabGroup.isSelectedTabEnabled()) {
      return false;
    }
    // Example: a stack of [0, 2] with every tab of group 2 hidden pops to [0] and repeats on the
    // root. The result is true whenever the selection was not already visible, even if no visible
    // tab was found anywhere.
    boolean tabFound = currentTabGroup.selectEnabledTab();
    if (!tabFound && groupStack.size() > 1) {
      popTabGroup();
      ensureSelectableTab();
    }
    return true;
  }
}
