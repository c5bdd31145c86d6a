/*
 * Shows a content view in a popup window below or above an anchor view and keeps it placed as
 * layout changes. show builds the window once, with a pre-draw repositioner and an outside-touch
 * interceptor. reposition computes x and y offsets, caps them to the display and moves the
 * optional arrow under the anchor's centre. It dismisses the popup itself once the anchor leaves
 * the screen. dismiss clears the window and notifies the listener.
 */
package com.google.android.apps.docs.editors.menu.popup;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.google.android.apps.docs.editors.menu.popup.PopupManager.PopupPositioningStyle;
import com.google.common.base.Supplier;
import com.google.common.base.Preconditions;

final class AnchoredPopup implements Popup {
   private final Context context;
   private final PopupLayoutSpec layoutSpec;
   private final View content;
   final View anchor;
   private final PopupPositioningStyle positioningStyle;
   private final PopupWindow.OnDismissListener dismissListener;
   private final Supplier<Integer> heightThreshold;
   private PopupWindow window;
   /**
    * Horizontal offset from the anchor's left edge. The outside-touch dismisser reads it to find
    * the anchor in popup coordinates.
    */
   int xOffset;
   private int yOffset;

   AnchoredPopup(Context context, PopupLayoutSpec layoutSpec, View content, View anchor, PopupPositioningStyle positioningStyle, PopupWindow.OnDismissListener dismissListener, Supplier<Integer> heightThreshold) {
      this.context = Preconditions.checkNotNull(context);
      this.layoutSpec = Preconditions.checkNotNull(layoutSpec);
      this.content = Preconditions.checkNotNull(content);
      this.anchor = Preconditions.checkNotNull(anchor);
      this.positioningStyle = Preconditions.checkNotNull(positioningStyle);
      this.dismissListener = dismissListener;
      this.heightThreshold = heightThreshold;
   }

   @Override
   public final void show() {
      View contentView;
      if(this.window == null) {
         contentView = LayoutInflater.from(this.context).inflate(this.layoutSpec.getLayoutRes(), (ViewGroup)null);
         FrameLayout contentLayout = (FrameLayout)contentView.findViewById(this.layoutSpec.getContentId());
         View arrowView = contentView.findViewById(this.layoutSpec.getArrowId());
         if(arrowView != null) {
            arrowView.setVisibility(View.VISIBLE);
         }

         contentLayout.addView(this.content);
         // Runs reposition before every draw, so the offsets follow the anchor and the measured
         // content size while the popup is open.
         contentView.getViewTreeObserver().addOnPreDrawListener(new PreDrawRepositioner(this));
         this.window = new PopupWindow(contentView);
         this.window.setWidth(-2);
         this.window.setHeight(-2);
         this.window.setBackgroundDrawable(new ColorDrawable(0));
         this.window.setTouchable(true);
         this.window.setOutsideTouchable(true);
         this.window.setTouchInterceptor(new OutsideTouchDismisser(this));
      }

      // reposition may dismiss the popup and null the window when the anchor is off screen, so the
      // window is checked again before showing.
      this.reposition();
      if(this.window != null) {
         this.window.showAsDropDown(this.anchor, this.xOffset, this.yOffset);
      }

   }

   @Override
   public final void dismiss() {
      // The content holder is emptied so the same content view can take a new parent later.
      // Clearing the field makes the next show build a fresh window.
      if(this.window != null) {
         ((FrameLayout)this.window.getContentView().findViewById(this.layoutSpec.getContentId())).removeAllViews();
         this.window.dismiss();
         this.window = null;
         if(this.dismissListener != null) {
            this.dismissListener.onDismiss();
         }
      }

   }

   @Override
   public final void reposition() {
      if(this.window != null) {
         Point anchorLocation = getLocationInWindow(this.anchor);
         Display display = this.getDisplay();
         Point displaySize = new Point();
         display.getSize(displaySize);
         boolean isAnchorOnScreen;
         // Compares the anchor's window position with the display size. An anchor beyond any edge
         // dismisses the popup.
         isAnchorOnScreen =
                 anchorLocation.x >= 0 && anchorLocation.y >= 0 && anchorLocation.x < displaySize.x && anchorLocation.y < displaySize.y;


         if(!isAnchorOnScreen) {
            this.dismiss();
         } else {
            Point anchorPosition = getLocationInWindow(this.anchor);
            View contentView = this.window.getContentView();
            int width = contentView.getWidth();
            int leftScreen = anchorPosition.x;
            int offset;
            // Drop-down lines up the content holder's left edge with the anchor's; other styles
            // centre the popup on the anchor. Example: an anchor 100 wide and a popup 300 wide
            // give 50 − 150 = −100.
            if(PopupPositioningStyle.DROP_DOWN.equals(this.positioningStyle)) {
               offset = -contentView.findViewById(this.layoutSpec.getContentId()).getLeft();
            } else {
               offset = leftScreen + this.anchor.getWidth() / 2 - width / 2 - leftScreen;
            }

            // Keeps the popup's right edge on the display. With a 1080 display, the anchor at x
            // 900 and width 300, the cap is 1080 − 300 − 900 = −120, which replaces −100.
            offset = Math.min(offset, this.getDisplay().getWidth() - width - leftScreen);
            this.xOffset = offset;
            int height = contentView.getHeight();
            // A contextual menu goes above the anchor when there is room for it there.
            boolean showAbove;
            if(PopupPositioningStyle.CONTEXTUAL_MENU.equals(this.positioningStyle) && anchorPosition.y >= height + this.heightThreshold.get().intValue()) {
               showAbove = true;
            } else {
               showAbove = false;
            }

            // Above means shifting up by the anchor's height plus the popup's height. Below means
            // shifting up by the holder's top, so that the holder's top meets the anchor's bottom.
            if(showAbove) {
               offset = -this.anchor.getHeight() - height;
            } else {
               offset = -contentView.findViewById(this.layoutSpec.getContentId()).getTop();
            }

            this.yOffset = offset;
            this.window.update(this.anchor, this.xOffset, this.yOffset, -1, -1);
            View arrowView = contentView.findViewById(this.layoutSpec.getArrowId());
            int anchorWidth = this.anchor.getWidth();
            if(arrowView != null) {
               boolean updateArrow = false;
               int arrowWidth = arrowView.getMeasuredWidth();
               int negatedXOffset = -this.xOffset;
               int halfAnchorWidth = anchorWidth / 2;
               // Puts the arrow's centre under the anchor's centre. With x offset −100, an anchor
               // 100 wide and an arrow 20 wide, the margin is 100 + 50 − 10 = 140.
               int arrowMarginLeft = negatedXOffset + halfAnchorWidth - arrowWidth / 2;
               Preconditions.checkNotNull(arrowView);
               ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)arrowView.getLayoutParams();
               // Layout params are set only when the margin changes, because setting them requests
               // a layout and reposition runs on every pre-draw.
               if(params.leftMargin != arrowMarginLeft) {
                  updateArrow = true;
               }

               if(updateArrow) {
                  params.leftMargin = arrowMarginLeft;
                  arrowView.setLayoutParams(params);
               }
            }
         }
      }

   }

   private static Point getLocationInWindow(View anchorView) {
      int[] locationXY = new int[2];
      anchorView.getLocationInWindow(locationXY);
      return new Point(locationXY[0], locationXY[1]);
   }

   private Display getDisplay() {
      return ((WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
   }

   @Override
   public final void onConfigurationChanged() {
      if(this.window != null) {
         ViewTreeObserver viewTreeObserver = this.window.getContentView().getViewTreeObserver();
         // Waits for the next layout pass so reposition sees the sizes after the configuration
         // change.
         viewTreeObserver.addOnGlobalLayoutListener(new GlobalLayoutRepositioner(this, viewTreeObserver));
      }

   }
}
