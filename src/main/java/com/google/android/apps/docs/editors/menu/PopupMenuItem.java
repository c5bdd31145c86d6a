package com.google.android.apps.docs.editors.menu;

/**
 * A item in a menu that displays a popup when it is toggled.
 */
public final class PopupMenuItem extends MenuItem2<PopupMenuItem> {
  private PopupProvider popupFactory;
  private CheckedListener checkedListener;
  private boolean popupChecked;
  /**
   * The toggle is fixed at construction, while the popup factory and checked listener can be
   * replaced within the package.
   */
  private final CheckableMenuItem toggle;

  /**
   * Construct an item that displays a popup.
   *
   * @param heading the toggle shown for this item
   * @param popupFactory a provider of the popup
   * @param listener a listener for changes in the state of the item
   * @param checkedListener a listener for changes in the checked state of the item
   * @param title title of the menu item
   */
  public PopupMenuItem(CheckableMenuItem heading, PopupProvider popupFactory,
      MenuItemListener<PopupMenuItem> listener, CheckedListener checkedListener, String title) {
    super(listener, title);

    // Unlike MenuGroup, a null heading is not allowed here: it throws NullPointerException. A
    // heading that already has either kind of listener is rejected.
    if (heading.getCheckedChangeListener() != null || heading.getListener() != null) {
      throw new IllegalArgumentException(
          "ToggleMenuItem used as heading in a PopupMenuItem must not have a "
              + "state updater nor listener");
    }

    this.toggle = heading;
    this.popupFactory = popupFactory;
    this.checkedListener = checkedListener;
  }

  /**
   * Construct an item that displays a popup.
   *
   * @param heading the toggle shown for this item
   * @param popupFactory a provider of the popup
   * @param listener a listener for changes in the state of the item
   * @param checkedListener a listener for changes in the checked state of the item
   * @deprecated Provide title with {@code PopupMenuItem(CheckableMenuItem, PopupProvider, String)}
   */
  @Deprecated
  public PopupMenuItem(CheckableMenuItem heading, PopupProvider popupFactory,
      MenuItemListener<PopupMenuItem> listener, CheckedListener checkedListener) {
    this(heading, popupFactory, listener, checkedListener, null);
  }

  /**
   * Construct an item that displays a popup.
   *
   * @param heading the toggle shown for this item
   * @param popupFactory a provider of the popup
   * @param title title of the menu item
   */
  public PopupMenuItem(CheckableMenuItem heading, PopupProvider popupFactory, String title) {
    this(heading, popupFactory, null, null, title);
  }

  /**
   * Construct an item that displays a popup.
   *
   * @param heading the toggle shown for this item
   * @param popupFactory a provider of the popup
   * @deprecated Provide title with {@code PopupMenuItem(CheckableMenuItem, PopupProvider, String)}
   */
  @Deprecated
  public PopupMenuItem(CheckableMenuItem heading, PopupProvider popupFactory) {
    this(heading, popupFactory, null, null);
  }

  /**
   * Updates the checked state of the item.
   */
  public void updateChecked(boolean checked) {
    // The listener fires only on a real change. The state starts false, so updateChecked(false) on
    // a fresh item notifies nothing.
    if (popupChecked != checked) {
      popupChecked = checked;

      if (checkedListener != null) {
        checkedListener.onCheckedChanged(checked);
      }
    }
  }

  /* pkg */ final CheckableMenuItem getToggle() {
    return toggle;
  }

  /* pkg */ final PopupProvider getPopupFactory() {
    return popupFactory;
  }

  /* pkg */ void setPopupFactory(PopupProvider popupFactory) {
    this.popupFactory = popupFactory;
  }

  /* pkg */ void setCheckedListener(CheckedListener checkedListener) {
    this.checkedListener = checkedListener;
  }

  /* pkg */ final boolean isOn() {
    return popupChecked;
  }

  /* pkg */ String getPopupKey() {
    // Built from the toggle's two ids; for example, ids 3 and 7 give "POPUP_3_7". Items whose
    // toggles share both ids share a key.
    return String.format("POPUP_%s_%s", toggle.getTitleRes(), toggle.getIconRes());
  }
}
