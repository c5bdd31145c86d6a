/*
 * Menu click action that delegates to the Quickpoint activity's undo method and adds no logic of
 * its own.
 */
package com.qo.android.quickpoint;

import com.google.android.apps.docs.editors.menu.ClickAction;

final class UndoMenuCallback implements ClickAction
{
    private Quickpoint quickpoint;
    
    UndoMenuCallback(final Quickpoint quickpoint) {
        super();
        this.quickpoint = quickpoint;
    }
    
    @Override
    public final void run() {
        this.quickpoint.undo();
    }
}
