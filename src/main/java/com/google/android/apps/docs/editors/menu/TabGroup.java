/*
 * Holds an ordered, non-empty list of tabs with one selected, starting with the first. Selection
 * can go by string key, by int id or by the tab itself; key and id lookups take the first match
 * and throw IllegalArgumentException when none matches. A tab counts as enabled when its content
 * item is visible.
 */
package com.google.android.apps.docs.editors.menu;

import com.google.common.base.Preconditions;

import java.util.Arrays;
import java.util.List;

/**
 * Class containing a set of tabs in which one may be selected.
 */
public final class TabGroup {
  private final List<Tab> tabs;
  private Tab selectedTab;

  /**
   * Tabs built here carry id 0 and are found by their item's popup key.
   */
  public TabGroup(PopupMenuItem... tabContent) {
    this(Tab.createTabs(tabContent));
  }

  public TabGroup(int key1, PopupMenuItem content1) {
    this(Arrays.asList(
        new Tab(key1, content1)));
  }

  public TabGroup(int key1, PopupMenuItem content1, int key2, PopupMenuItem content2) {
    this(Arrays.asList(
        new Tab(key1, content1),
        new Tab(key2, content2)));
  }

  public TabGroup(int key1, PopupMenuItem content1, int key2, PopupMenuItem content2, int key3, PopupMenuItem content3) {
    this(Arrays.asList(
        new Tab(key1, content1),
        new Tab(key2, content2),
        new Tab(key3, content3)));
  }

  public TabGroup(int key1, PopupMenuItem content1, int key2, PopupMenuItem content2, int key3, PopupMenuItem content3, int key4, PopupMenuItem content4) {
    this(Arrays.asList(
        new Tab(key1, content1),
        new Tab(key2, content2),
        new Tab(key3, content3),
        new Tab(key4, content4)));
  }

  private TabGroup(List<Tab> tabs) {
    // An empty list fails here, so getSelectedTab never returns null.
    Preconditions.checkArgument(tabs.size() > 0);
    this.tabs = tabs;
    this.selectedTab = tabs.get(0);
  }

  final List<Tab> getTabs() {
    return tabs;
  }

  /**
   * Used when restoring saved state; a key saved from a different set of tabs makes it throw.
   */
  final void selectTabByKey(String key) {
    for (Tab tab : tabs) {
      if (tab.getKey().equals(key)) {
        selectedTab = tab;
        return;
      }
    }

    throw new IllegalArgumentException("Cannot find tab with the given key " + key);
  }

  final void selectTabById(int tabId) {
    // -1 selects the first tab.
    if (tabId == -1) {
      this.selectedTab = tabs.get(0);
      return;
    }

    for (Tab tab : tabs) {
      // Tabs from the varargs constructor all have id 0, so asking for 0 picks the first of them.
      if (tab.getId() == tabId) {
        selectedTab = tab;
        return;
      }
    }

    throw new IllegalArgumentException("Cannot find tab with the given ID.");
  }

  final void selectTab(Tab tab) {
    // Tab does not override equals, so membership means the same Tab object.
    Preconditions.checkArgument(tabs.contains(tab));
    selectedTab = tab;
  }

  final Tab getSelectedTab() {
    return selectedTab;
  }

  /**
   * Picks the first tab whose content is visible. If none is visible, the selection stays
   * unchanged and the method returns false.
   */
  final boolean selectEnabledTab() {
    for (Tab tab : tabs) {
      if (tab.getContent().isVisible()) {
        selectTab(tab);
        return true;
      }
    }

    return false;
  }

  final boolean isSelectedTabEnabled() {
    return selectedTab.getContent().isVisible();
  }
}
