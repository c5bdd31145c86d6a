/*
 * Adds menu entries to an Android Menu and decides for each one whether it shows on the action bar
 * or in the overflow list. Each create call takes one slot from a shared count while slots remain,
 * backs the entry with a view from the item factory, and records that items were added. refresh
 * then adds one trailing entry while slots are still free. Create calls should come before
 * refresh.
 */
package com.google.android.apps.docs.editors.menu;

import android.view.ActionProvider;
import android.view.Menu;
import android.view.MenuItem;

final class ActionMenuBuilder implements MenuFactory {
   private final Menu menu;
   private final ViewBasedMenuItemViewFactory itemFactory;
   private final boolean autoCollapse;
   /**
    * Counts down from the constructor's actionSlots and stays at zero or above, because each
    * decrement is guarded by a positive check. Example with 2 slots, adding A, B, C and D where
    * only B has no icon: A and C show always, B and D go to overflow, and the count ends at 0.
    */
   private int remainingActionSlots;
   private final int overflowIconRes;
   /**
    * Every create call sets this, and only refresh clears it, when it adds its trailing entry. So
    * calling refresh again with no new items adds nothing.
    */
   private boolean overflowPending;

   ActionMenuBuilder(Menu menu, ViewBasedMenuItemViewFactory actionItemFactory, int actionSlots, int overflowIconRes) {
      this(menu, actionItemFactory, actionSlots, overflowIconRes, false);
   }

   ActionMenuBuilder(Menu menu, ViewBasedMenuItemViewFactory actionItemFactory, int actionSlots, int overflowIconRes, boolean autoCollapse) {
      this.menu = menu;
      this.itemFactory = actionItemFactory;
      this.remainingActionSlots = actionSlots;
      this.overflowIconRes = overflowIconRes;
      this.autoCollapse = autoCollapse;
   }

   @Override
   public final CheckableItemView createView(CheckableMenuItem item, boolean groupBehavior) {
      this.overflowPending = true;
      MenuItem menuItem = this.menu.add(item.getTitleRes());
      menuItem.setIcon(item.getIconRes());
      boolean autoCollapse = this.autoCollapse;
      // Only items with an icon can take one of the remaining action bar slots.
      if(this.remainingActionSlots > 0 && item.getIconRes() != 0) {
         menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
         --this.remainingActionSlots;
      } else {
         menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
         // Entries placed in overflow always report auto-collapse, whatever the constructor flag
         // says.
         autoCollapse = true;
      }

      ButtonMenuItemView actionViewHolder = this.itemFactory.createButton(item);
      menuItem.setActionView(actionViewHolder.getView());
      // groupBehavior is also passed to the wrapper as its checkable flag, which decides whether
      // setChecked reaches the menu item.
      if(!groupBehavior) {
         menuItem.setCheckable(true);
      }

      return new MenuItemWrapper(menuItem, actionViewHolder, item.getTitleRes(), item.getIconRes(), groupBehavior, autoCollapse);
   }

   @Override
   public final ClickableItemView createAction(ActionMenuItem item) {
      this.overflowPending = true;
      MenuItem menuItem = this.menu.add(item.getTitleRes());
      menuItem.setIcon(item.getIconRes());
      boolean autoCollapse = this.autoCollapse;
      if(this.remainingActionSlots > 0 && item.getIconRes() != 0) {
         menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
         --this.remainingActionSlots;
      } else {
         menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
         autoCollapse = true;
      }

      ButtonMenuItemView checkableViewHolder = this.itemFactory.createCheckableButton(item);
      menuItem.setActionView(checkableViewHolder.getView());
      return new MenuItemWrapper(menuItem, checkableViewHolder, item.getTitleRes(), item.getIconRes(), false, autoCollapse);
   }

   @Override
   public final MenuItemView createSection(ActionProviderMenuItem sectionItem) {
      this.overflowPending = true;
      MenuItem menuItem = this.menu.add(sectionItem.getTitleRes());
      ActionProvider provider = sectionItem.getProvider();
      menuItem.setActionProvider(provider);
      // Unlike views and actions, a section takes a slot even without an icon.
      if(this.remainingActionSlots > 0) {
         menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
         --this.remainingActionSlots;
      } else {
         menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
      }

      if(provider instanceof MenuItem.OnMenuItemClickListener) {
         MenuItem.OnMenuItemClickListener listener = (MenuItem.OnMenuItemClickListener)provider;
         menuItem.setOnMenuItemClickListener(listener);
      }

      return new MenuItemView(this, menuItem);
   }

   @Override
   public final void refresh() {
      // The trailing entry needs a non-zero resource, a free slot and items added since the last
      // addition. setActionView(int) inflates overflowIconRes as a layout, and the entry takes no
      // slot.
      if(this.overflowIconRes != 0 && this.remainingActionSlots > 0 && this.overflowPending) {
         MenuItem menuItem = this.menu.add("");
         menuItem.setActionView(this.overflowIconRes);
         menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
         this.overflowPending = false;
      }

   }
}
