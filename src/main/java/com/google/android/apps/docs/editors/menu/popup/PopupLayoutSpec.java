/*
 * Holds the three resource ids an anchored popup needs: the layout to inflate, the frame that
 * receives the content, and the optional arrow view. withoutArrow returns a copy with the arrow id
 * set to zero.
 */
package com.google.android.apps.docs.editors.menu.popup;

public final class PopupLayoutSpec {
   private final int layoutRes;
   private final int contentId;
   private final int arrowId;

   public PopupLayoutSpec(int layout, int contentHolderId, int arrowId) {
      this.layoutRes = layout;
      this.contentId = contentHolderId;
      this.arrowId = arrowId;
   }

   final PopupLayoutSpec withoutArrow() {
      return new PopupLayoutSpec(this.layoutRes, this.contentId, 0);
   }

   final int getLayoutRes() {
      return this.layoutRes;
   }

   final int getContentId() {
      return this.contentId;
   }

   final int getArrowId() {
      return this.arrowId;
   }
}
