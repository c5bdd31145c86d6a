/*
 * Forwards every callback to the caller's action mode callback. After the caller's mode is
 * destroyed, it posts an ActionModeDismissRunnable to the controller's handler, so the
 * controller's own action mode starts again. ActionModeController uses this wrapper only while its
 * own mode is active.
 */
package com.google.android.apps.docs.editors.menu;

import android.support.v4.app.FragmentActivity;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

final class WrappedActionModeCallback implements ActionMode.Callback {
    final ActionModeController host;
    final FragmentActivity activity;
    private ActionMode.Callback delegate;

    WrappedActionModeCallback(ActionModeController host,
            ActionMode.Callback delegate,
            FragmentActivity activity) {
        this.host = host;
        this.delegate = delegate;
        this.activity = activity;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return this.delegate.onPrepareActionMode(mode, menu);
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        this.delegate.onDestroyActionMode(mode);
        // The restart is posted rather than run inline, so it happens after this destroy callback
        // and the delegate's have returned.
        this.host.handler.post(new ActionModeDismissRunnable(this));
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return this.delegate.onCreateActionMode(mode, menu);
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return this.delegate.onActionItemClicked(mode, item);
    }
}
