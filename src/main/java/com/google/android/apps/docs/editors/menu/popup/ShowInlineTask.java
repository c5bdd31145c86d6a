/*
 * Delayed second step of showing an inline popup. It adds the content to the container and focuses
 * it, but only if the popup was not dismissed in the meantime.
 */
package com.google.android.apps.docs.editors.menu.popup;

final class ShowInlineTask implements Runnable {
   private InlinePopup popup;

   ShowInlineTask(InlinePopup inlinePopup) {
      this.popup = inlinePopup;
   }

   @Override
   public final void run() {
      if(this.popup.shown) {
         this.popup.container.addView(this.popup.content);
         this.popup.content.requestFocus();
      }

   }
}
