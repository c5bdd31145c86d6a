/*
 * Keeps a menu item and its action view in step, applying each title, icon, enabled and checked
 * change to both. The last title and icon ids are cached, so the menu item changes only when an id
 * differs, while the action view receives every call.
 */
package com.google.android.apps.docs.editors.menu;

import android.view.MenuItem;
import android.view.View;

final class MenuItemWrapper implements CheckableItemView, ClickableItemView {
   private final MenuItem menuItem;
   private final ButtonMenuItemView actionViewHolder;
   /**
    * Holds the builder's groupBehavior flag. When it is true, setChecked updates only the action
    * view and leaves the menu item as it is.
    */
   private final boolean checkable;
   private final boolean autoCollapse;
   private int titleRes;
   private int iconRes;

   MenuItemWrapper(MenuItem menuItem, ButtonMenuItemView actionViewHolder, int titleRes, int iconRes, boolean checkable, boolean autoCollapse) {
      this.actionViewHolder = actionViewHolder;
      this.menuItem = menuItem;
      this.titleRes = titleRes;
      this.iconRes = iconRes;
      this.checkable = checkable;
      this.autoCollapse = autoCollapse;
   }

   @Override
   public final void onVisibilityChanged(boolean visible) {
      this.menuItem.setVisible(visible);
   }

   @Override
   public final void onEnabledChanged(boolean enabled) {
      this.actionViewHolder.onEnabledChanged(enabled);
      this.menuItem.setEnabled(enabled);
   }

   @Override
   public final void setTitleRes(int title) {
      this.actionViewHolder.setTitleRes(title);
      // A zero id means none: the title becomes empty here, and setIconRes clears the icon to
      // null.
      if(title != this.titleRes) {
         this.titleRes = title;
         if(title != 0) {
            this.menuItem.setTitle(title);
         } else {
            this.menuItem.setTitle("");
         }
      }

   }

   @Override
   public final void setIconRes(int icon) {
      this.actionViewHolder.setIconRes(icon);
      if(icon != this.iconRes) {
         this.iconRes = icon;
         if(icon != 0) {
            this.menuItem.setIcon(icon);
         } else {
            this.menuItem.setIcon(null);
         }
      }

   }

   @Override
   public final void setChecked(boolean checked) {
      this.actionViewHolder.setChecked(checked);
      if(!this.checkable) {
         this.menuItem.setChecked(checked);
      }

   }

   @Override
   public final void setClickListener(View.OnClickListener listener) {
      this.actionViewHolder.setClickListener(listener);
      // Each call installs a new delegate in place of the previous menu click listener. A null
      // listener leaves menu clicks unhandled.
      this.menuItem.setOnMenuItemClickListener(new ClickDelegate(this, listener));
   }

   @Override
   public final View getView() {
      return this.actionViewHolder.getView();
   }

   @Override
   public final boolean isAutoCollapse() {
      return this.autoCollapse;
   }
}
