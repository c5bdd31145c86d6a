package com.qo.android.quicksheet;

import com.google.android.apps.docs.editors.menu.ClickAction;

final class RefreshMenuListener implements ClickAction
{
    private Quicksheet quicksheet;

    RefreshMenuListener(Quicksheet quicksheet)
    {
        this.quicksheet = quicksheet;
    }

    @Override
    public void run()
    {
    	 // The Redo menu item: a click redoes the last undone action.
    	 quicksheet.undoRedo.redo();
    }
}
