/*
 * Creates anchored popups and chooses their anchor. The given anchor is used when there is no
 * default anchor or when both views share a window token. Otherwise, or when no anchor is given,
 * the default anchor is used with a layout spec whose arrow id is zero. At least one of the two
 * anchors must be non-null, because the popup constructor rejects a null anchor.
 */
package com.google.android.apps.docs.editors.menu.popup;

import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.widget.PopupWindow;

import com.google.android.apps.docs.editors.menu.popup.PopupManager.PopupPositioningStyle;
import com.google.common.base.Supplier;
import com.google.common.base.Preconditions;

public final class AnchoredPopupFactory implements PopupFactory {
   private final PopupLayoutSpec layoutSpec;
   private final View defaultAnchor;
   private final Supplier<Integer> heightThreshold;

   public AnchoredPopupFactory(PopupLayoutSpec popupLayoutSpec, View defaultAnchor, Supplier<Integer> heightThreshold) {
      this.layoutSpec = Preconditions.checkNotNull(popupLayoutSpec);
      this.defaultAnchor = defaultAnchor;
      this.heightThreshold = Preconditions.checkNotNull(heightThreshold);
   }

   @Override
   public final Popup createPopup(Context context, View content, View anchor, PopupPositioningStyle positioningStyle, PopupWindow.OnDismissListener dismissListener) {
      PopupLayoutSpec spec = this.layoutSpec;
      View popupAnchor;
      // An anchor in another window falls back to the default anchor, shown without the arrow.
      if(anchor != null) {
         if(this.defaultAnchor != null) {
            IBinder defaultToken = this.defaultAnchor.getWindowToken();
            IBinder anchorToken = anchor.getWindowToken();
            boolean sameWindow = false;
            // Tokens count as the same window when they are the same object or equal. A null
            // default token with a non-null anchor token counts as a different window.
            if(defaultToken != anchorToken) {
               if(defaultToken != null ? defaultToken.equals(anchorToken) : false) {
                  sameWindow = true;
               }
            } else {
               sameWindow = true;
            }

            if(sameWindow) {
               popupAnchor = anchor;
            } else {
               popupAnchor = this.defaultAnchor;
               spec = this.layoutSpec.withoutArrow();
            }
         } else {
            popupAnchor = anchor;
         }
      } else {
         popupAnchor = this.defaultAnchor;
         spec = this.layoutSpec.withoutArrow();
      }

      return new AnchoredPopup(context, spec, content, popupAnchor, positioningStyle, dismissListener, this.heightThreshold);
   }
}
