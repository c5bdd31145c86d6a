/*
 * WrappedActionModeCallback posts this after another action mode ends. It restarts the
 * controller's own action mode in the same activity.
 */
package com.google.android.apps.docs.editors.menu;

final class ActionModeDismissRunnable implements Runnable {
    private WrappedActionModeCallback wrapper;

    ActionModeDismissRunnable(WrappedActionModeCallback wrapper) {
        this.wrapper = wrapper;
    }

    public final void run() {
        this.wrapper.host.startActionMode(this.wrapper.activity);
    }
}
