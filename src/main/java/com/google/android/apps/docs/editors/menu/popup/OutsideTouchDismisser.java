/*
 * Touch interceptor for an anchored popup that dismisses it on touches outside the window, except
 * touches over the anchor.
 */
package com.google.android.apps.docs.editors.menu.popup;

import android.view.MotionEvent;
import android.view.View;

final class OutsideTouchDismisser implements View.OnTouchListener {
   private AnchoredPopup popup;

   OutsideTouchDismisser(AnchoredPopup anchoredPopup) {
      this.popup = anchoredPopup;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      boolean retVal = false;
      // Acts only on ACTION_OUTSIDE. The anchor box starts at minus the x offset and spans the
      // anchor's measured size just above the popup's top. A dismissal consumes the event.
      if(event.getAction() == 4) {
         // Outside touches that land on the anchor itself do not dismiss the popup.
         boolean onAnchor = false;
         if(event.getX() >= (float)(-this.popup.xOffset) && event.getX() <= (float)(-this.popup.xOffset + this.popup.anchor.getMeasuredWidth()) && event.getY() <= 0.0F && event.getY() >= (float)(-this.popup.anchor.getMeasuredHeight())) {
            onAnchor = true;
         }

         if(!onAnchor) {
            this.popup.dismiss();
            return true;
         }
      }

      return retVal;
   }
}
