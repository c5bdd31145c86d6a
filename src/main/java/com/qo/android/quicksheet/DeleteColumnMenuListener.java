/*
 * Menu click action that forwards a click to the quicksheet's option handler with the
 * delete-column menu id; that handler does the deletion.
 */
package com.qo.android.quicksheet;

import com.google.android.apps.docs.editors.menu.ClickAction;

final class DeleteColumnMenuListener implements ClickAction
{
    private Quicksheet quicksheet;

    DeleteColumnMenuListener(Quicksheet quicksheet)
    {
        this.quicksheet = quicksheet;
    }

    @Override
    public void run()
    {
        quicksheet.handleOption(com.lormelio.android.R.id.menu_quicksheet_delete_column);
    }
}
