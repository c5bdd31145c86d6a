/*
 * Keeps at most one popup open for its activity. showPopup dismisses any current popup and builds
 * a new one through the factory. The new popup gets a listener that clears the stored reference on
 * dismissal, and then it is shown. Configuration changes go to the open popup, and onDestroy
 * dismisses it. setPopupFactory must be called before the first showPopup.
 */
package com.google.android.apps.docs.editors.menu.popup;

import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.PopupWindow;

public final class PopupFragment extends Fragment implements PopupManager {
   private PopupFactory popupFactory;
   Popup currentPopup;

   public final void setPopupFactory(PopupFactory popupFactory) {
      this.popupFactory = popupFactory;
   }

   @Override
   public final Popup showPopup(View contentView, View anchorView, PopupPositioningStyle positioningStyle, PopupWindow.OnDismissListener dismissListener) {
      if(this.popupFactory == null) {
         throw new NullPointerException(String.valueOf("Popup factory must be set before showing any popups."));
      } else {
         // Dismissing first fires the old popup's listeners, so callers see that dismissal before
         // the new popup shows.
         this.dismissPopup();
         FragmentDismissListener fragmentDismissListener = new FragmentDismissListener(this, dismissListener);
         this.currentPopup = this.popupFactory.createPopup(this.getActivity(), contentView, anchorView, positioningStyle, fragmentDismissListener);
         this.currentPopup.show();
         return this.currentPopup;
      }
   }

   @Override
   public final void onDestroy() {
      this.dismissPopup();
      super.onDestroy();
   }

   @Override
   public final void onConfigurationChanged(Configuration newConfig) {
      if(this.currentPopup != null) {
         this.currentPopup.onConfigurationChanged();
      }

   }

   @Override
   public final boolean dismissPopup() {
      if(this.currentPopup != null) {
         this.currentPopup.dismiss();
         this.currentPopup = null;
         return true;
      } else {
         return false;
      }
   }
}
