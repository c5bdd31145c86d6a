/*
 * Handles back-button clicks by passing each click to whatever listener ExpandableMenuView holds
 * at that moment. It does nothing when no listener is set.
 */
package com.google.android.apps.docs.editors.menu;

import android.view.View;

final class ForwardingClickListener implements View.OnClickListener {
    private ExpandableMenuView menuView;

    ForwardingClickListener(ExpandableMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public final void onClick(View view) {
        if (menuView.externalClickListener != null) {
            menuView.externalClickListener.onClick(view);
        }
    }
}
