package com.google.android.apps.docs.editors.menu;

import android.content.Context;

/**
 * Provider of popups.
 */
public interface PopupProvider {
  /**
   * Create a popup by providing the view to which the popup will be anchored.
   *
   * @param context the Android context
   * @param sizeListener a listener for changes in the size of the popup
   */
  PopupAnchor createPopup(Context context, PopupSizeListener sizeListener);
}
