/*
 * Builds ToggleButton-backed item views and, when a container is given, adds each button to that
 * LinearLayout, sized for its orientation. With a nonzero layout id, refresh inflates that layout
 * into the container once buttons have been added since the last inflate. Checkable items become
 * ButtonMenuItemView, action items become CheckableButtonMenuItemView, and sections are rejected.
 */
package com.google.android.apps.docs.editors.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

/**
 * View factory instantiating view stack based on
 * {@link android.view.View}, formed by {@link ButtonMenuItemView}.
 */
final class ViewBasedMenuItemViewFactory implements MenuFactory {
  private final android.widget.LinearLayout container;
  private final MenuButtonFactory buttonFactory;
  /**
   * Read by ButtonMenuItemView when a title changes.
   */
  final boolean showTitle;
  /**
   * Set after a button is added, and cleared once the layout has been inflated after it.
   */
  private boolean pendingInflate;
  private final int layoutId;
  private final boolean flushBeforeAdd;

  ViewBasedMenuItemViewFactory(LinearLayout container, MenuButtonFactory buttonFactory, boolean showTitle, int layout, boolean flush) {
    this.container = container;
    this.buttonFactory = buttonFactory;
    this.showTitle = showTitle;
    this.layoutId = layout;
    this.flushBeforeAdd = flush;
  }

  @Override
  public CheckableItemView createView(CheckableMenuItem item, boolean param) {
    return createButton(item);
  }

  @Override
  public ClickableItemView createAction(ActionMenuItem item) {
    return createCheckableButton(item);
  }

  public ButtonMenuItemView createButton(CheckableMenuItem item) {
    ToggleButton b = buttonFactory.createButton(item.getTitleRes(), item.getIconRes(), showTitle);
    // Without a container the button is built but not placed anywhere.
    if (container != null) {
      // Inflating first puts the layout between the previous button and this one: with flushing
      // on, buttons A and B end up as A, layout, B.
      inflateBeforeAdd();
      applyLayoutParams(b);
      container.addView(b);

      pendingInflate = true;
    }
    return new ButtonMenuItemView(this, b, item.getTitleRes(), item.getIconRes());
  }

  public ButtonMenuItemView createCheckableButton(ActionMenuItem item) {
    ToggleButton b = buttonFactory.createButton(item.getTitleRes(), item.getIconRes(), showTitle);
    b.setChecked(false);

    if (container != null) {
      inflateBeforeAdd();
      applyLayoutParams(b);
      container.addView(b);

      pendingInflate = true;
    }
    return new CheckableButtonMenuItemView(this, b, item.getTitleRes(), item.getIconRes());
  }

  private void applyLayoutParams(View v) {
    if (container.getOrientation() == LinearLayout.VERTICAL) {
      v.setLayoutParams(new LinearLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    } else if (container.getOrientation() == LinearLayout.HORIZONTAL) {
      v.setLayoutParams(new LinearLayout.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
  }

  private void inflateBeforeAdd() {
    if (flushBeforeAdd) {
      refresh();
    }
  }

  @Override
  public MenuItemView createSection(ActionProviderMenuItem item) {
    throw new UnsupportedOperationException("ActionProvider is not supported in"
        + " ViewBasedMenuItemViewFactory");
  }

  @Override
  public void refresh() {
    if (pendingInflate && layoutId != 0 && container != null) {
      // Inflated without a parent, so layout attributes from its XML are dropped and
      // applyLayoutParams supplies them.
      View v = LayoutInflater.from(container.getContext()).inflate(layoutId, null);
      applyLayoutParams(v);
      container.addView(v);

      pendingInflate = false;
    }
  }

}
