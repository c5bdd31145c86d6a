package com.qo.android.quickpoint;

import com.google.android.apps.docs.editors.menu.ActionMenuItem;
import com.google.android.apps.docs.editors.menu.MenuItem2;
import com.google.android.apps.docs.editors.menu.MenuItemListener;

import com.qo.android.utils.ScreenSizeUtils;

final class MenuItemStateUpdater2 implements MenuItemListener
{
    private Quickpoint quickpoint;
    
    MenuItemStateUpdater2(Quickpoint quickpoint)
    {
        this.quickpoint = quickpoint;
    }
    /**
     * @see com.google.android.apps.docs.editors.menu.MenuItemListener#onItemUpdate(com.google.android.apps.docs.editors.menu.MenuItem2)
     */
    @Override
    public final void onItemUpdate(MenuItem2 item)
    {
        // The visible state mirrors isEditable(), and the item is enabled only while the document is
        // open and editable. The cast assumes the item is an ActionMenuItem; anything else throws
        // ClassCastException.
        ActionMenuItem actionMenuItem = (ActionMenuItem)item;
        ((MenuItem2)actionMenuItem).setVisible(ScreenSizeUtils.isEditable());
        
        boolean isEnabled = quickpoint.document.isReady()
                            && quickpoint.document.isEditable();
        ((MenuItem2)actionMenuItem).setEnabled(isEnabled);
    }
}
