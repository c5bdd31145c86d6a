/*
 * Menu click action that makes the Quickpoint activity save its restore file; it has no logic of
 * its own.
 */
package com.qo.android.quickpoint;

import com.google.android.apps.docs.editors.menu.ClickAction;

final class MenuActionCallback implements ClickAction
{
    private Quickpoint quickpoint;
    
    MenuActionCallback(final Quickpoint quickpoint) {
        super();
        this.quickpoint = quickpoint;
    }
    
    @Override
    public final void run() {
        this.quickpoint.saveRestoreFile();
    }
}
