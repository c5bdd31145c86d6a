/*
 * Shows content by adding it to a container view instead of a separate window. show hides the soft
 * keyboard and posts a ShowInlineTask to run 200 ms later, and dismiss removes the content and
 * notifies the listener. The shown flag turns repeated show or dismiss calls into no-ops.
 */
package com.google.android.apps.docs.editors.menu.popup;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

final class InlinePopup implements Popup {
   private final Handler handler = new Handler();
   private final Context context;
   final ViewGroup container;
   final View content;
   private final PopupWindow.OnDismissListener dismissListener;
   /**
    * Set as soon as show is called, before the content is added, so a dismiss during the delay
    * stops the pending task from adding it.
    */
   boolean shown;

   public InlinePopup(Context context, View view, ViewGroup viewGroup, PopupWindow.OnDismissListener onDismissListener) {
      this.context = context;
      this.content = view;
      this.container = viewGroup;
      this.dismissListener = onDismissListener;
   }

   @Override
   public final void show() {
      if(!this.shown) {
         this.shown = true;
         InputMethodManager inputMethodManager = (InputMethodManager)this.context.getSystemService("input_method");
         inputMethodManager.hideSoftInputFromWindow(this.container.getWindowToken(), 0);
         this.handler.postDelayed(new ShowInlineTask(this), 200L);
      }

   }

   @Override
   public final void dismiss() {
      if(this.shown) {
         this.shown = false;
         this.container.removeView(this.content);
         if(this.dismissListener != null) {
            this.dismissListener.onDismiss();
         }
      }

   }

   @Override
   public final void onConfigurationChanged() {}

   @Override
   public final void reposition() {}
}
