/*
 * Enables the menu item on each update only while pageControl reports paste as allowed. The item
 * must be an ActionMenuItem.
 */
package com.qo.android.quickword;

import com.google.android.apps.docs.editors.menu.ActionMenuItem;
import com.google.android.apps.docs.editors.menu.MenuItem2;
import com.google.android.apps.docs.editors.menu.MenuItemListener;

final class PageMenuListener implements MenuItemListener {

    private PageControl pageControl;
    
    PageMenuListener(PageControl control) {
        this.pageControl = control;
    }

    @Override
    public final void onItemUpdate(MenuItem2 item) {
        ( (ActionMenuItem) item ).setEnabled(pageControl.isPasteAllowed());
    }
}
