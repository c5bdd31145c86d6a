/*
 * Menu click action that forwards a click to the quicksheet's option handler, passing the add-link
 * menu id.
 */
package com.qo.android.quicksheet;

import com.google.android.apps.docs.editors.menu.ClickAction;

final class AddLinkMenuListener implements ClickAction
{
    private Quicksheet quicksheet;

    AddLinkMenuListener(Quicksheet quicksheet)
    {
        this.quicksheet = quicksheet;
    }

    @Override
    public void run()
    {
        quicksheet.handleOption(com.lormelio.android.R.id.menu_quicksheet_add_link);
    }
}
