/*
 * Handles a click on a checkable item: it flips the item's checked flag, tells the item's
 * CheckedChangeListener the new value, requests a dispatch from the menu host, and reports the
 * item's title to the menu listener.
 */
package com.google.android.apps.docs.editors.menu;

import android.view.View;

final class CheckableItemClickListener implements View.OnClickListener {

    private CheckableItemPresenter presenter;

    CheckableItemClickListener(CheckableItemPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View view) {
        // The flag is inverted from its current value, so each click alternates it: false becomes
        // true, and the next click makes it false again.
        presenter.item.setToggled(!this.presenter.item.getChecked());
        if (presenter.item.getCheckedChangeListener() != null) {
            this.presenter.item.getCheckedChangeListener()
                    .onCheckedChanged((this.presenter.item.getChecked()));
        }
        // presenter.presenter is the menu host set by attachMenu, so attachMenu must have run
        // before any click.
        this.presenter.presenter.requestDispatch();
        String title = this.presenter.item.getTitle();
        if (title != null) {
            this.presenter.handler.onActionStarted(title);
        }
    }
}
