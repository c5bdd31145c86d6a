/*
 * Wraps a caller's dismiss listener. On dismissal, the owning fragment first drops its current
 * popup, and then the caller's listener runs, if there is one.
 */
package com.google.android.apps.docs.editors.menu.popup;

import android.widget.PopupWindow;

final class FragmentDismissListener implements PopupWindow.OnDismissListener {
   private PopupFragment fragment;
   private PopupWindow.OnDismissListener delegate;

   FragmentDismissListener(PopupFragment popupFragment, PopupWindow.OnDismissListener onDismissListener) {
      this.fragment = popupFragment;
      this.delegate = onDismissListener;
   }

   @Override
   public final void onDismiss() {
      this.fragment.currentPopup = null;
      if(this.delegate != null) {
         this.delegate.onDismiss();
      }

   }
}
