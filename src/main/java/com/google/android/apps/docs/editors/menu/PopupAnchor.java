package com.google.android.apps.docs.editors.menu;

import android.view.View;
import android.widget.PopupWindow;

import com.google.common.base.Preconditions;

/**
 * The view a popup is anchored to, with an optional dismiss listener.
 */
public final class PopupAnchor {
  private final View anchor;
  private final PopupWindow.OnDismissListener dismissListener;

  /**
   * Create a PopupAnchor object.
   *
   * @param anchor the View to show the popup over
   * @param dismissListener a listener to be notified when the popup is dismissed
   */
  public PopupAnchor(View anchor, PopupWindow.OnDismissListener dismissListener) {
    // The anchor is required. The dismiss listener is optional and is null when the
    // single-argument constructor is used.
    this.anchor = Preconditions.checkNotNull(anchor);
    this.dismissListener = dismissListener;
  }

  /**
   * Equivalent to passing a null dismiss listener.
   */
  public PopupAnchor(View anchor) {
    this(anchor, null /* dismissListener */);
  }

  /**
   * Get the View that this popup will be anchored to.
   *
   * @return the View to show the popup over.
   */
  final View getAnchor() {
    return anchor;
  }

  /**
   * Get a listener to be notified when the popup is dismissed.
   *
   * @return a listener to be notified when the popup is dismissed, or {@code null}.
   */
  final PopupWindow.OnDismissListener getDismissListener() {
    return dismissListener;
  }
}
