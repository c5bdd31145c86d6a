/*
 * Runnable posted by a root callback node. When run, it calls onShow on that node and so on all of
 * its descendants.
 */
package com.google.android.apps.docs.editors.menu;

final class DispatchTask implements Runnable {
   private CompositeMenuCallbacks callbacks;

   DispatchTask(CompositeMenuCallbacks compositeMenuCallbacks) {
      this.callbacks = compositeMenuCallbacks;
   }

   @Override
   public final void run() {
      this.callbacks.onShow();
   }
}
