/*
 * Menu item and click action for jumping to a page. The menu refreshes it through onItemUpdate and
 * calls run on a click, which opens a new GotoPageDialog each time.
 */
package com.google.android.apps.docs.lormelio.toolbar;

import android.app.Activity;

import com.google.android.apps.docs.editors.menu.ActionMenuItem;
import com.google.android.apps.docs.editors.menu.ClickAction;
import com.google.android.apps.docs.editors.menu.MenuItem2;
import com.google.android.apps.docs.editors.menu.MenuItemListener;
import com.google.common.base.Preconditions;
import com.qo.android.dialogs.GotoPageDialog;
import com.qo.android.quickword.DocumentState;
import com.qo.android.quickword.PageControl;

public final class GoToPageMenuItem implements MenuItemListener, ClickAction {
    private final Activity activity;
    private final PageControl pageControl;
    private final DocumentState documentState;

    @Override
    public final void onItemUpdate(MenuItem2 menuItem) {
        // The cast assumes the menu passes an ActionMenuItem; any other MenuItem2 throws
        // ClassCastException.
        ActionMenuItem actionMenuItem = (ActionMenuItem) menuItem;
        // Visible mirrors continuous mode; enabled once the document is loaded.
        actionMenuItem.setVisible(this.pageControl.isContinuousMode());
        actionMenuItem.setEnabled(this.documentState.isLoaded());
    }

    public GoToPageMenuItem(Activity activity, PageControl pageControl, DocumentState documentState) {
        this.activity = Preconditions.checkNotNull(activity);
        this.pageControl = Preconditions.checkNotNull(pageControl);
        // All three are null-checked here because the refresh and click paths use them without
        // guards.
        this.documentState = Preconditions.checkNotNull(documentState);
    }

    @Override
    public final void run() {
        // A new dialog is built on the stored activity for each click, with null as its second
        // argument.
        new GotoPageDialog(this.activity, null).show();
    }
}
