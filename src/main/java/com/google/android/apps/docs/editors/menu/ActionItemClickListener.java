/*
 * Handles a click on an action item's view: it runs the item's action, asks the presenter's menu
 * host for a dispatch, and then reports the item's title to the menu listener if the title is
 * non-null.
 */
package com.google.android.apps.docs.editors.menu;

import android.view.View;

final class ActionItemClickListener implements View.OnClickListener {
    private ActionItemPresenter presenter;

    ActionItemClickListener(ActionItemPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View view) {
        this.presenter.item.getAction().run();
        this.presenter.menuHost.requestDispatch();
        String title = this.presenter.item.getTitle();
        if (title != null) {
            this.presenter.handler.onActionStarted(title);
        }
    }
}
