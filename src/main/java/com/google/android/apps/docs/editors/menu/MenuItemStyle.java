package com.google.android.apps.docs.editors.menu;

import android.view.View;

/**
 * The style of a MenuItem's view.
 *
 * This class is immutable
 */
public final class MenuItemStyle {
  /** "Back ..." button format string resource ID. */
  private final int backTextId = com.lormelio.android.R.string.format_back;

  /** Back button icon resource id. */
  private final int backIconId = com.lormelio.android.R.drawable.chevron_left;

  /** Tab header layout resource id. */
  private final int tabHeaderLayoutId = com.lormelio.android.R.layout.tab_header;

  /** Tab container view id. */
  private final int tabContainerId = com.lormelio.android.R.id.tab_header_container;

  /** Tab selector drawable resource id. */
  private final int tabSelectorId = com.lormelio.android.R.drawable.ged_tbox_in_tab_selector_qw;

  /** Tab separator layout resource id. */
  private final int tabSeparatorLayoutId = com.lormelio.android.R.layout.ged_tab_separator;

  /** Tab text appearance resource id. */
  private final int tabTextAppearanceId = android.R.style.TextAppearance_Holo_Widget_ActionBar_Menu;

  /** Minimum title width. */
  private final int titleWidth;

  /** Minimum title height. */
  private final int titleHeight;

  /** Default padding. */
  private final int defaultPadding = 0;

  /** Divider layout resource id. */
  private final int dividerLayoutId = com.lormelio.android.R.layout.menu_divider;

  /** Minimal icon width. */
  private final int iconWidth;

  /** Minimal icon height. */
  private final int iconHeight;

  /** Item background resource id. */
  private final int itemBackgroundId = com.lormelio.android.R.drawable.item_background_holo_light;

  /** Item padding. */
  private final int itemPadding = 0;

  /** Item margin. */
  private final int itemMargin = 0;

  /** Whether an item is checkable. */
  private final boolean checkable = false;

  /** Whether an item is expandable. */
  private final boolean expandable = false;

  /** Content view. */
  private final View contentView;

  public MenuItemStyle(int itemBackgroundId, int itemPadding, int itemMargin, int checkable,
      int expandable, int tabHeaderLayoutId, int tabSelectorId, int tabSeparatorLayoutId,
      int backTextId, int titleWidth, int titleHeight, int backIconId, int defaultPadding,
      int dividerLayoutId, int iconWidth, int iconHeight, int tabTextAppearanceId,
      int backTextAppearanceId, int tabContainerId, boolean isRightToLeft, boolean useCustomCheckable, View view) {
    this.titleWidth = titleWidth;
    this.titleHeight = titleHeight;
    this.iconWidth = iconWidth;
    this.iconHeight = iconHeight;
    // The view is held by reference and is shared with whoever passed it in.
    this.contentView = view;
  }

  final int getBackTextId() {
    return backTextId;
  }

  final int getBackIconId() {
    return backIconId;
  }

  final int getTabSelectorId() {
    return tabSelectorId;
  }

  final int getTabHeaderLayoutId() {
    return tabHeaderLayoutId;
  }

  final int getTabContainerId() {
    return tabContainerId;
  }

  final int getTabSeparatorLayoutId() {
    return tabSeparatorLayoutId;
  }

  final int getTabTextAppearanceId() {
    return tabTextAppearanceId;
  }

  final int getTitleWidth() {
    return titleWidth;
  }

  final int getTitleHeight() {
    return titleHeight;
  }

  /**
   * Always 0, because the field is initialised to 0 and never reassigned.
   */
  final int getDefaultPadding() {
    return defaultPadding;
  }

  final int getDividerLayoutId() {
    return dividerLayoutId;
  }

  /**
   * MenuButtonFactory uses this as a button's minimum width and as the box the icon is centred in.
   */
  final int getIconHeight() {
    return iconHeight;
  }

  /**
   * MenuButtonFactory applies this as every button's background.
   */
  final int getItemBackgroundId() {
    return itemBackgroundId;
  }

  final int getItemPadding() {
    return itemPadding;
  }

  final int getItemMargin() {
    return itemMargin;
  }

  final boolean isCheckable() {
    return checkable;
  }

  final boolean isExpandable() {
    return expandable;
  }

  /**
   * MenuButtonFactory uses this as the left and right padding of buttons that show both an icon
   * and text.
   */
  final int getIconWidth() {
    return iconWidth;
  }

  /**
   * Returns the same view instance that was passed to the constructor.
   */
  final View getContentView() {
    return contentView;
  }
}
