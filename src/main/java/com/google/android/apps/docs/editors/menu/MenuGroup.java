package com.google.android.apps.docs.editors.menu;

import com.google.common.base.Preconditions;

import java.util.List;

/**
 * A group of menu items to be displayed in a sub-menu.
 */
public final class MenuGroup extends MenuItem2<MenuGroup> {

  private final CheckableMenuItem heading;
  private final List<MenuItem2<?>> children;

  /**
   * Construct a group of menu items displayed together in a sub-menu.
   *
   * @param heading the item used as the heading for the group
   * @param children the items in the group
   * @param title title of the menu item
   */
  /* package */ MenuGroup(CheckableMenuItem heading,
      List<MenuItem2<?>> children, String title) {
    // The group itself never has an item listener; only its heading and children do.
    super(null /* listener */, title);

    // A heading that already has either kind of listener is rejected, because the builders attach
    // their own listeners to it.
    if (heading != null
        && (heading.getCheckedChangeListener() != null || heading.getListener() != null)) {
      throw new IllegalArgumentException("ToggleMenuItem used as heading in a MenuGroup "
          + "must not have a state updater nor listener");
    }

    this.heading = heading;
    // An empty child list throws IllegalArgumentException. The list is stored without copying, so
    // later changes to it show in the group.
    Preconditions.checkArgument(!children.isEmpty());
    this.children = children;
  }

  final CheckableMenuItem getHeading() {
    return heading;
  }

  final List<MenuItem2<?>> getChildren() {
    return children;
  }
}
