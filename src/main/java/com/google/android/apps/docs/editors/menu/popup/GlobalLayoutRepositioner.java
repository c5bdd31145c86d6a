/*
 * One-shot layout listener. On the next global layout pass it repositions the anchored popup and
 * then unregisters itself from the observer it was given.
 */
package com.google.android.apps.docs.editors.menu.popup;

import android.view.ViewTreeObserver;

final class GlobalLayoutRepositioner implements ViewTreeObserver.OnGlobalLayoutListener {
   private ViewTreeObserver observer;
   private AnchoredPopup popup;

   GlobalLayoutRepositioner(AnchoredPopup anchoredPopup, ViewTreeObserver viewTreeObserver) {
      this.popup = anchoredPopup;
      this.observer = viewTreeObserver;
   }

   @Override
   public final void onGlobalLayout() {
      this.popup.reposition();
      this.observer.removeGlobalOnLayoutListener(this);
   }
}
