/*
 * Pre-draw listener that repositions the anchored popup before every draw. It returns true so the
 * draw goes ahead.
 */
package com.google.android.apps.docs.editors.menu.popup;

import android.view.ViewTreeObserver;

final class PreDrawRepositioner implements ViewTreeObserver.OnPreDrawListener {
   private AnchoredPopup popup;

   PreDrawRepositioner(AnchoredPopup anchoredPopup) {
      this.popup = anchoredPopup;
   }

   @Override
   public final boolean onPreDraw() {
      this.popup.reposition();
      return true;
   }
}
