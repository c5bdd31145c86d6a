/*
 * Collects a heading, a title and items, then makes a MenuGroup; the spreadsheet-named methods
 * forward to the main ones.
 */
package com.google.android.apps.docs.editors.menu;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

public final class MenuGroupBuilder {
  private final List<MenuItem2<?>> items = new ArrayList<MenuItem2<?>>();
  /**
   * Stays null unless setHeading is called, which gives a group whose children are flattened into
   * the parent level.
   */
  private CheckableMenuItem heading = null;
  private String title;

  /**
   * Sets the {@link CheckableMenuItem} used as the heading of the group.
   */
  public MenuGroupBuilder setHeading(CheckableMenuItem heading) {
    this.heading = Preconditions.checkNotNull(heading);
    return this;
  }

  public MenuGroupBuilder setTitle(String title) {
    this.title = title;
    return this;
  }

  public MenuGroupBuilder addItem(MenuItem2<?> item) {
    items.add(item);
    return this;
  }

  /** The spreadsheet editor's names for setHeading, setTitle and addItem. */
  public MenuGroupBuilder setHeader(CheckableMenuItem heading) {
    return setHeading(heading);
  }

  public MenuGroupBuilder setId(String title) {
    return setTitle(title);
  }

  public MenuGroupBuilder add(MenuItem2<?> item) {
    return addItem(item);
  }

  public MenuGroup build() {
    // The items list is passed as it is, so items added after build also appear in the built
    // group; build with no items throws IllegalArgumentException.
    return new MenuGroup(heading, items, title);
  }
}
