/*
 * Forwards every click on any view it is attached to into a refresh of the Quicksheet state,
 * ignoring which view was clicked.
 */
package com.qo.android.quicksheet;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
    private Quicksheet quicksheet;

    ActionClickListener( final Quicksheet quicksheet) {
        this.quicksheet = quicksheet;
    }

    @Override
    public final void onClick( final View v) {
        this.quicksheet.refreshState();
    }
}
