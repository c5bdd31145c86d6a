/*
 * Pairs a popup item with an int id and gives the tab a string key for state restore: the id in
 * decimal, so id 7 gives "7", or the item's popup key when the id is 0.
 */
package com.google.android.apps.docs.editors.menu;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * Class representing single tab of a TabbedPopupMenuItem.
 */
final class Tab {
  private final PopupMenuItem content;
  private final int id;

  public Tab(int id, PopupMenuItem content) {
    this.content = content;
    // Id 0 is kept for tabs built by createTabs, whose key comes from the popup item.
    Preconditions.checkArgument(id != 0);
    this.id = id;
  }

  private Tab(PopupMenuItem content) {
    this.content = content;
    id = 0;
  }

  final String getKey() {
    return id == 0 ? content.getPopupKey() : Integer.toString(id);
  }

  final int getId() {
    return id;
  }

  final PopupMenuItem getContent() {
    return content;
  }

  static List<Tab> createTabs(PopupMenuItem[] items) {
    List<Tab> res = new ArrayList<Tab>();
    for (PopupMenuItem item : items) {
      res.add(new Tab(item));
    }
    return res;
  }
}
