/*
 * Menu click action that asks the Quickpoint activity to toggle its menu; all the behavior lives
 * in toggleMenu.
 */
package com.qo.android.quickpoint;

import com.google.android.apps.docs.editors.menu.ClickAction;

final class ToggleMenuCallback implements ClickAction
{
    private Quickpoint quickpoint;
    
    ToggleMenuCallback(final Quickpoint quickpoint) {
        super();
        this.quickpoint = quickpoint;
    }
    
    @Override
    public final void run() {
        this.quickpoint.toggleMenu();
    }
}
