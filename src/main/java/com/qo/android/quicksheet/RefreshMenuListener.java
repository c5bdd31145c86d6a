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
    	 // A click on this menu item refreshes the undo/redo state.
    	 quicksheet.undoRedo.refresh();
    }
}
