/*
 * Contract for showing one popup for a content view near an anchor and for dismissing it, plus the
 * positioning styles that anchored popups read.
 */
package com.google.android.apps.docs.editors.menu.popup;

import android.view.View;
import android.widget.PopupWindow;

public interface PopupManager {
   boolean dismissPopup();

   Popup showPopup(View contentView, View anchorView, PopupPositioningStyle positioningStyle, PopupWindow.OnDismissListener dismissListener);

   public enum PopupPositioningStyle {
      DROP_DOWN,
      FLOATING_POPUP,
      CONTEXTUAL_MENU;
   }
}
