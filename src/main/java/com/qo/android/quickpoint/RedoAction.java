package com.qo.android.quickpoint;

import com.google.android.apps.docs.editors.menu.ClickAction;

/**
 * Menu click action that redoes the last undone change in Quickpoint.
 */
final class RedoAction implements ClickAction
{
    private Quickpoint quickpoint;

    RedoAction(final Quickpoint quickpoint) {
        super();
        this.quickpoint = quickpoint;
    }

    @Override
    public final void run() {
        Quickpoint.redo();
    }
}
