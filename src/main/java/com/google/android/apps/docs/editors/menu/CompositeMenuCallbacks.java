/*
 * Forms a tree of menu lifecycle callbacks in which each node passes every lifecycle call to its
 * children in the order they were added. addCallbacks links each child back to this node through
 * attachMenu. A dispatch request from any node climbs to the root, which posts a DispatchTask on
 * its handler, and that task later calls onShow across the whole tree.
 */
package com.google.android.apps.docs.editors.menu;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class CompositeMenuCallbacks implements MenuLifecycle {
   private final List<MenuLifecycle> children = new ArrayList<>();
   /**
    * Created along with the node, so it posts to the looper of the thread that constructed this
    * node.
    */
   private final Handler handler = new Handler();
   private CompositeMenuCallbacks parent;

   final void addCallbacks(MenuLifecycle child) {
      this.children.add(child);
      child.attachMenu(this);
   }

   final void postDispatch() {
      this.handler.post(new DispatchTask(this));
   }

   @Override
   public void onRestoreState(Bundle bundle) {
      Iterator<MenuLifecycle> iterator = this.children.iterator();

      while(iterator.hasNext()) {
         MenuLifecycle child = iterator.next();
         child.onRestoreState(bundle);
      }

   }

   @Override
   public void onSaveState(Bundle bundle) {
      Iterator<MenuLifecycle> iterator = this.children.iterator();

      while(iterator.hasNext()) {
         MenuLifecycle child = iterator.next();
         child.onSaveState(bundle);
      }

   }

   @Override
   public void onShow() {
      Iterator<MenuLifecycle> iterator = this.children.iterator();

      while(iterator.hasNext()) {
         MenuLifecycle child = iterator.next();
         child.onShow();
      }

   }

   // Forwards the request up to the root, which posts the dispatch.
   void requestDispatch() {
      if(this.parent == null) {
         this.postDispatch();
         return;
      }

      this.parent.requestDispatch();
   }

   @Override
   public void attachMenu(CompositeMenuCallbacks parent) {
      this.parent = parent;
   }

   @Override
   public void onHide() {
      Iterator<MenuLifecycle> iterator = this.children.iterator();

      while(iterator.hasNext()) {
         MenuLifecycle child = iterator.next();
         child.onHide();
      }

   }

   @Override
   public boolean onKeyEvent(KeyEvent event) {
      // Stops at the first child that consumes the event, so earlier children take priority and
      // later ones never see it. With no children, the event is unhandled.
      for(Iterator<MenuLifecycle> iterator = this.children.iterator(); iterator.hasNext(); ) {
         MenuLifecycle child = iterator.next();
         if(child.onKeyEvent(event)) {
            return true;
         }
      }

      return false;
   }
}
