/*
 * Save-as action whose menu item is enabled only while the document is loaded. All save-as
 * behaviour comes from SaveAsAction; this class adds only the enabled rule.
 */
package com.google.android.apps.docs.lormelio.toolbar;

import com.google.android.apps.docs.editors.menu.ActionMenuItem;
import com.google.android.apps.docs.editors.menu.MenuItem2;
import com.google.android.apps.docs.lormelio.actions.SaveAsAction;
import com.google.common.base.Preconditions;
import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quickword.DocumentState;

public final class DocumentStatusMenuItem extends SaveAsAction {
    private final DocumentState documentState;

    @Override
    public final void onItemUpdate(ActionMenuItem menuItem) {
        ((ActionMenuItem) menuItem).setEnabled(this.documentState.isLoaded());
    }

    public DocumentStatusMenuItem(OfficeActivity officeActivity, DocumentState documentState) {
        super(officeActivity);
        // Checked for null because onItemUpdate dereferences it on every refresh.
        this.documentState = Preconditions.checkNotNull(documentState);
    }
}
