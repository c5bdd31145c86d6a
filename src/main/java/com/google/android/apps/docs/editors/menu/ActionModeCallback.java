/*
 * ActionModeController passes this callback to the framework's startActionMode. When the action
 * mode is created, it builds the menu presenter. When the mode is destroyed, it tears that
 * presenter down. It writes the controller's actionMode and menuHost fields directly.
 */
package com.google.android.apps.docs.editors.menu;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

final class ActionModeCallback implements ActionMode.Callback {
    private ActionModeController host;
    private MenuPresenterFactory factory;
    private MenuItemStyle style;

    ActionModeCallback(ActionModeController host,
            MenuPresenterFactory factory,
            MenuItemStyle style) {
        this.host = host;
        this.factory = factory;
        this.style = style;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework that this call changed nothing in the menu.
        return false;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        // Clearing actionMode first lets startActionMode begin a new mode later, because that
        // method starts one only when the field is null.
        this.host.actionMode = null;
        this.host.menuHost.onHide();
        this.host.menuHost = null;
        if (this.host.dismissListener != null) {
            // The dismiss listener runs last, after the controller has already dropped its mode
            // and its presenter.
            this.host.dismissListener.onDismiss();
        }
    }

    @Override
    public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        // This reads the controller's menu, which setMenu must have set before startActionMode was
        // called.
        this.host.menuHost = this.factory.createPresenter(this.host.menu, menu,
                this.style.getTitleHeight(), this.style.isExpandable(),
                this.style.getItemMargin());
        this.host.menuHost.postDispatch();
        // Returning true lets the framework go on and show the action mode.
        return true;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }
}
