/*
 * Adapts a View click listener to a menu item click listener. A menu click calls the listener with
 * a null view and reports it handled, or reports it unhandled when the listener is null.
 */
package com.google.android.apps.docs.editors.menu;

import android.view.MenuItem;
import android.view.View;

final class ClickDelegate implements MenuItem.OnMenuItemClickListener {
   private View.OnClickListener clickListener;

   ClickDelegate(MenuItemWrapper menuItemWrapper, View.OnClickListener listener) {
      this.clickListener = listener;
   }

   @Override
   public final boolean onMenuItemClick(MenuItem menuItem) {
      boolean handled = false;
      if(this.clickListener != null) {
         this.clickListener.onClick((View)null);
         handled = true;
      }

      return handled;
   }
}
