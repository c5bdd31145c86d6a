/*
 * Owns one contextual action mode for a FragmentActivity, together with the presenter that fills
 * its menu. setMenu must run before startActionMode, which starts a mode only when none is active.
 * The ActionModeCallback sets menuHost when the mode is created and clears both actionMode and
 * menuHost when it is destroyed. saveState stores the presenter's state under "activeActionMode"
 * while a presenter exists, and restoreState restarts the mode and passes that bundle back.
 * startActionModeWithCallback lets another callback take over and can bring this mode back once it
 * ends.
 */
package com.google.android.apps.docs.editors.menu;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.ActionMode;
import android.view.KeyEvent;

public class ActionModeController {
    ActionMode actionMode;
    CompositeMenuCallbacks menuHost;
    MenuItemList menu;
    ActionModeDismissListener dismissListener;
    /**
     * This Handler is bound to the thread that builds the controller. WrappedActionModeCallback
     * posts the restart of this mode through it.
     */
    final Handler handler = new Handler();
    private final ActionMode.Callback callback;

    ActionModeController(MenuPresenterFactory factory, MenuItemStyle style) {
        this.callback = new ActionModeCallback(this, factory, style);
    }

    final void restoreState(FragmentActivity activity, Bundle bundle) {
        Bundle actionModeState = bundle
                .getBundle("activeActionMode");
        // Restores only if a menu is set and the saved bundle holds action-mode state, which means
        // a presenter existed when the state was saved.
        if (menu != null && actionModeState != null) {
            startActionMode(activity);
            menuHost.onRestoreState(actionModeState);
        }
    }

    final void saveState(Bundle outState) {
        if (this.menuHost != null) {
            Bundle actionModeState = new Bundle();
            this.menuHost.onSaveState(actionModeState);
            outState.putBundle("activeActionMode", actionModeState);
        }
    }

    final void setMenu(MenuItemList menu) {
        this.menu = com.google.common.base.Preconditions.checkNotNull(menu);
    }

    final void setDismissListener(ActionModeDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    final void startActionMode(FragmentActivity activity) {
        com.google.common.base.Preconditions.checkNotNull(this.menu);
        com.google.common.base.Preconditions.checkNotNull(activity);
        // A second call while a mode is active does nothing.
        if (this.actionMode == null) {
            this.actionMode = activity.startActionMode(this.callback);
        }
    }

    final boolean isActive() {
        return this.actionMode != null;
    }

    final void finish() {
        if (this.menuHost != null) {
            this.menuHost.postDispatch();
        }
    }

    final ActionMode startActionModeWithCallback(FragmentActivity activity,
            ActionMode.Callback wrappedCallback) {
        // If none of our modes is active, the caller's callback is used as it is. Otherwise it is
        // wrapped, so that our mode starts again once the caller's mode is destroyed.
        return (this.actionMode == null)
                ? activity.startActionMode(wrappedCallback)
                : activity.startActionMode(
                        new WrappedActionModeCallback(this, wrappedCallback,
                                activity));
    }

    final boolean onKeyEvent(KeyEvent keyEvent) {
        // Key events are consumed only while a presenter exists and that presenter handles them.
        return (this.menuHost != null) && this.menuHost.onKeyEvent(keyEvent);
    }
}
